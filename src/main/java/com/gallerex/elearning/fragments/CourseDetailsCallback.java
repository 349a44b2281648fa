/*
 * Fills the course overview screen from a fetched course object and decides how the price area and
 * buy button look. Titles, banner, logo, description and subtitle are set first. Mrp, Duration,
 * Unit and Price are then copied into the fragment's fields, where OnPayClickListener reads them
 * later. A purchased course is shown by its payment status and an unpurchased one by
 * CoursePaidType, and only a paid course with a positive price gets the pay click listener.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.CourseDetailsAct;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import com.google.gson.Gson;

class CourseDetailsCallback implements GetCallback<ParseObject> {
    final CourseOverviewFrag fragment;

    CourseDetailsCallback(CourseOverviewFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(ParseObject object, ParseException e) {
        try {
            LogUtils.logInfo(CourseOverviewFrag.LOG_TAG, "O/P getCourses e *==" + e);
            if (e == null) {
                LogUtils.logInfo(CourseOverviewFrag.LOG_TAG, "O/P getCourses *==" + new Gson().toJson(object));
                ((CourseDetailsAct) fragment.getActivity()).setTitleText(object.getString("CourseTitle"));
                fragment.toolbarTitleView.setText(object.getString("CourseTitle"));
                // The banner loads only when the key exists, its data is fetched and the URL is
                // non-empty. In every other case courseBanner stays empty or null, and the check
                // after this block sets the placeholder as the background instead.
                String courseBanner = "";
                if (object.has("CourseBannerImg")) {
                    if (object.isDataAvailable("CourseBannerImg")) {
                        courseBanner = object.getString("CourseBannerImg");
                        if (courseBanner != null && !courseBanner.isEmpty()) {
                            RequestCreator j = Picasso.with(fragment.context).load(courseBanner);
                            j.placeholder(R.drawable.ph_course);
                            j.into(fragment.bannerView);
                        }
                    }
                }
                if (courseBanner == null || courseBanner.isEmpty()) {
                    fragment.bannerView.setBackgroundResource(R.drawable.ph_course);
                }
                fragment.courseTitleView.setText(object.getString("CourseTitle"));
                fragment.descriptionView.setText(object.getString("CourseDescription"));
                String logo = object.getString("CourseLogo");
                // An empty logo string is turned into null rather than being passed to Picasso as
                // a path.
                RequestCreator j = Picasso.with(fragment.context).load(logo == null || logo.isEmpty() ? null : logo);
                j.placeholder(R.drawable.app_logo);
                j.into(fragment.logoView);

                // Mrp is shown only when positive, so a zero value leaves the view's layout text.
                fragment.mrp = object.getInt("Mrp");
                if (fragment.mrp > 0)
                    fragment.mrpView.setText(String.valueOf(fragment.mrp));

                fragment.subtitleView.setText(object.getString("CourseSubTitle"));
                fragment.duration = object.getInt("Duration");
                fragment.unit = object.getString("Unit");
                fragment.price = object.getInt("Price");

                // For a purchased course only two statuses change the view. Success shows the
                // price as already purchased, and an in-progress offline purchase shows the
                // contact number in the price slot; both grey the buy button. Any other status
                // leaves the views unchanged.
                if (fragment.purchased) {
                    if (fragment.paymentStatus.equals(fragment.context.getString(R.string.str_success))) {
                        fragment.priceView.setText(String.valueOf(fragment.price));
                        fragment.actionTextView.setText(fragment.context.getString(R.string.lbl_already_purchased));
                        fragment.buyButton.setBackgroundColor(fragment.getResources().getColor(R.color.colorGray));
                    } else if (fragment.paymentStatus.equals(fragment.context.getString(R.string.str_inprogress)) && fragment.purchaseMode.equals("Offline")) {

                        String contactNo = "";
                        // ContactNo is used only when paymentInfo exists and holds a non-null
                        // value; otherwise the price view gets an empty string.
                        if (fragment.paymentInfo != null) {
                            if (fragment.paymentInfo.has("ContactNo")) {
                                if (!fragment.paymentInfo.isNull("ContactNo")) {
                                    contactNo = fragment.paymentInfo.getString("ContactNo");
                                    contactNo = (contactNo != null) ? contactNo : "";
                                }
                            }
                        }
                        fragment.priceView.setText(contactNo);
                        fragment.actionTextView.setText(fragment.context.getString(R.string.lbl_contact_to));
                        fragment.buyButton.setBackgroundColor(fragment.getResources().getColor(R.color.colorGray));
                    }

                } else {
                    // CoursePaidType is matched against the localized paid and free labels, so a
                    // value that matches neither shows an error toast.
                    String paidType = object.getString("CoursePaidType");
                    if (paidType.equals(fragment.context.getString(R.string.lbl_paid))) {
                        if (fragment.price > 0) {
                            // Stores the price times one hundred, so a price of 499 gives 49900.
                            fragment.priceInPaise = Math.round(fragment.price * 100);
                            fragment.priceView.setText(String.valueOf(fragment.price));
                            fragment.actionTextView.setText(fragment.context.getString(R.string.lbl_buy_now_with_symbols));

                            // Handling charges are computed here only when online payment is on
                            // and offline is off. With both on, OnPayClickListener computes them
                            // in its dialog instead.
                            if (fragment.onlineEnabled && ! fragment.offlineEnabled) {//Online enable and offline disabled
                                if (fragment.handlingEnabled) {
                                    if (fragment.handlingPercent > 0) {
                                        fragment.handlingCharges = fragment.price * (fragment.handlingPercent / 100);
                                        fragment.handlingView.setVisibility(View.VISIBLE);
                                        fragment.handlingView.setText(fragment.context.getString(R.string.lbl_internet_handling_charges) + " " + fragment.handlingCharges);
                                    } else {
                                        fragment.handlingView.setVisibility(View.GONE);
                                    }
                                }
                            }

                            // The listener takes this callback to reach the fragment and its
                            // stored course values. Free courses, and paid ones without a positive
                            // price, get no listener here.
                            fragment.buyButton.setOnClickListener(new OnPayClickListener(this));
                        }
                    } else if (paidType.equals(fragment.context.getString(R.string.lbl_free))) {
                        fragment.priceView.setText(fragment.context.getString(R.string.lbl_free));
                        fragment.actionTextView.setText("");

                        // For a free course the MRP badge is hidden only when Mrp is not positive,
                        // so a free course with a listed MRP still shows it.
                        if (!(fragment.mrp > 0)) {
                            fragment.mrpBadgeView.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                LogUtils.logInfo(CourseOverviewFrag.LOG_TAG, " e *== " + e);
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            // The toast is skipped once the fragment is detached, because getString needs an
            // attached fragment.
            if (fragment.isAdded()) {
                LogUtils.logInfo(CourseOverviewFrag.LOG_TAG, " exc *== " + ex);
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
