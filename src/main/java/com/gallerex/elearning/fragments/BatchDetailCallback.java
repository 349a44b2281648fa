/*
 * Fills BatchOverviewFragment's views from a fetched batch object. On success it sets the activity
 * title and the title text to BatchName, loads TimeTableImg into the banner and the logo with
 * Picasso, and lists the Days array in the description. A fetch error, or any exception while
 * filling the views, shows msg_error if the fragment is still added.
 */
package com.gallerex.elearning.fragments;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.BatchDetailsAct;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.json.JSONArray;

class BatchDetailCallback implements GetCallback<ParseObject> {

    final BatchOverviewFragment fragment;

    BatchDetailCallback(BatchOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(ParseObject batchObj, ParseException e) {
        try {
            String url = "";
            LogUtils.logInfo(BatchOverviewFragment.LOG_TAG, "O/P getBatch e *==" + e);
            if (e == null) {
                LogUtils.logInfo(BatchOverviewFragment.LOG_TAG, "O/P getBatch *==" + new Gson().toJson(batchObj));
                ((BatchDetailsAct) fragment.getActivity()).setTitle(batchObj.getString("BatchName"));
                fragment.titleView.setText(batchObj.getString("BatchName"));
                if (batchObj.has("TimeTableImg") && batchObj.isDataAvailable("TimeTableImg")) {
                    url = batchObj.getString("TimeTableImg");
                    if (url != null && !url.isEmpty()) {
                        RequestCreator request = Picasso.with(fragment.context).load(url);
                        request.placeholder(R.drawable.ph_course);
                        request.into(fragment.bannerImage);
                    }
                }
                // url stays empty when TimeTableImg is absent or not fetched, so the placeholder
                // background is set instead of loading an image.
                if (url == null || url.isEmpty()) {
                    fragment.bannerImage.setBackgroundResource(R.drawable.ph_course);
                }
                fragment.courseNameView.setText(batchObj.getString("BatchName"));
                StringBuilder days = new StringBuilder();
                JSONArray dayArray = batchObj.getJSONArray("Days");
                // Joins the days with ", " and no trailing separator, so ["Mon", "Wed"] gives
                // "Days: Mon, Wed". A missing or empty array leaves the description's old text.
                if (dayArray != null && dayArray.length() > 0) {
                    for (int i = 0; i < dayArray.length(); i++) {
                        if(i != (dayArray.length()-1)) {
                            days.append(dayArray.get(i) + ", ");
                        }else {
                            days.append(dayArray.get(i));
                        }
                    }
                    fragment.descriptionView.setText("Days: "+days);
                }
                String logoUrl = batchObj.getString("TimeTableImg");
                // A null or empty TimeTableImg passes null to Picasso, which makes no request and
                // shows only the app_logo placeholder.
                RequestCreator request2 = Picasso.with(fragment.context).load(logoUrl == null || logoUrl.isEmpty() ? null : logoUrl);
                request2.placeholder(R.drawable.app_logo);
                request2.into(fragment.logoImage);
            } else if (fragment.isAdded()) {
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch ( Exception e1) {
            if (fragment.isAdded()) {
                LogUtils.logInfo(BatchOverviewFragment.LOG_TAG, " exc *== " + e1);
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
