/*
 * Binds a list of Parse test records to cards that show the course title, the test title and an
 * icon, and handles the steps that follow a tap on a card. Each card gets a TestClickListener.
 * Listeners and callbacks in this package share the adapter's context, TAG, loader and
 * lastClickTime. checkTestAlreadyGiven starts a background Parse query and leaves the loader for
 * TestGivenCallback, which hides it and either opens the test or shows a toast. The two dialog
 * methods build the same popup layout with different text and close it through their own dismiss
 * listeners.
 */
package com.gallerex.elearning.adapters;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.Marker;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.gallerex.elearning.utils.ProgressDialogHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Random;

public class TestsAdapter extends RecyclerView.Adapter<TestsAdapter.TestViewHolder> implements Marker {
    /**
     * The tag is package-visible so TestGivenCallback and the dismiss listeners log under the same
     * tag.
     */
    static final String TAG = "com.gallerex.elearning.a.u";
    /**
     * Holds the elapsed-realtime timestamp of the last accepted tap, and is public so click
     * listeners can read and update it.
     */
    public long lastClickTime = 0;
    Context context;
    /**
     * A new loader is set by each checkTestAlreadyGiven call and is read by TestGivenCallback to
     * hide it, so it always refers to the most recent query's dialog.
     */
    ProgressDialogHelper loader;
    /**
     * Formats dates as day/month/year with 12-hour time and an AM/PM marker.
     */
    SimpleDateFormat dateFormat;
    private List<ParseObject> tests;
    private PreferenceHelper prefs;

    public TestsAdapter(List<ParseObject> tests, Context context) {
        this.tests = tests;
        this.context = context;
        dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm aaa");
        // Built from the context so checkTestAlreadyGiven can read the stored CustomerId.
        prefs = new PreferenceHelper(context);

    }

    @Override
    public void onBindViewHolder(final TestViewHolder holder, int position) {
        try {
            // Each field below is set only when it is present, fetched and non-empty. Otherwise
            // the view keeps what it last showed, which on a recycled card comes from an earlier
            // binding.
            final ParseObject testInfo = tests.get(position);

            // has checks that the key exists, and isDataAvailable checks that its value was
            // fetched, before getString reads it.
            if (testInfo.has("CourseTitle") && testInfo.isDataAvailable("CourseTitle")) {
                String courseTitle = testInfo.getString("CourseTitle");
                if (courseTitle != null && !courseTitle.isEmpty()) {

                    // nextInt(4) + 1 yields 1 to 4, so each bind paints the course title in one of
                    // four colors at random, and the same card can change color when it is
                    // rebound.
                    Random r = new Random();
                    int a = r.nextInt(4) + 1;

                    switch (a) {
                        case 1:
                            holder.courseTitleView.setTextColor(context.getResources().getColor(R.color.clr12));
                            break;
                        case 2:
                            holder.courseTitleView.setTextColor(context.getResources().getColor(R.color.clr13));
                            break;
                        case 3:
                            holder.courseTitleView.setTextColor(context.getResources().getColor(R.color.clr14));
                            break;
                        case 4:
                            holder.courseTitleView.setTextColor(context.getResources().getColor(R.color.clr15));
                            break;
                        default:
                            holder.courseTitleView.setTextColor(context.getResources().getColor(R.color.clrText));
                    }
                    holder.courseTitleView.setText(courseTitle);
                }
            }

            if (testInfo.has("TestTitle") && testInfo.isDataAvailable("TestTitle")) {
                String title = testInfo.getString("TestTitle");
                if (title != null && !title.isEmpty()) {
                    holder.titleView.setText(title);
                }
            }

            // The type starts empty and is trimmed when set, so " Folder " becomes "Folder" and
            // matches below. A null from getString is turned back into an empty string.
            String type = "";
            if (testInfo.has("Type") && testInfo.isDataAvailable("Type")) {
                type = testInfo.getString("Type");
                if (type != null && !type.isEmpty()) {
                    type = type.trim();
                }
            }
            if (type == null) {
                type = "";
            }

            // A missing or empty ImgIcon is replaced with a fixed non-empty path, because
            // Picasso.load rejects an empty string. The placeholder shows until an image loads.
            String imgIcon = "";
            if (testInfo.has("ImgIcon") && testInfo.isDataAvailable("ImgIcon")) {
                imgIcon = testInfo.getString("ImgIcon");
            }
            if (imgIcon == null || imgIcon.isEmpty()) {
                imgIcon = "ab";
            }

            // Folders get the folder placeholder and every other type gets the app logo; the image
            // path loads the same way in both branches.
            if (type.equals("Folder")) {
                RequestCreator request = Picasso.with(context).load(imgIcon);
                request.placeholder(R.drawable.ic_folder);
                request.into(holder.iconView);
            } else {
                RequestCreator request = Picasso.with(context).load(imgIcon);
                request.placeholder(R.drawable.app_logo);
                request.into(holder.iconView);
            }

            // The listener receives the trimmed type, captured once per bind.
            final String finalType = type;
            // A new listener on each bind replaces the previous one on the recycled card.
            holder.layoutMain.setOnClickListener(new TestClickListener(this, testInfo, finalType));

        } catch (Exception e) {
            // A bind failure is only logged, and the card keeps its earlier content.
            LogUtils.logError(TAG, "onBindViewHolder e *==" + e);
        }
    }

    /**
     * Checks in the background whether the stored customer already has a result for the given
     * test. Without a network it only shows a toast. Otherwise it creates a fresh loader and
     * filters test_TestResult by three pointers: app, customer and test. It shows the loader and
     * hands the work to TestGivenCallback, which hides the loader. Pointers from createWithoutData
     * carry only a class and an objectId, which is all whereEqualTo needs to match.
     */
    final void checkTestAlreadyGiven(ParseObject testInfo) {
        try {
            if (DeviceUtils.isNetworkAvailable(context)) {
                loader = new ProgressDialogHelper();
                loader.initProgress(context);
                ParseQuery<ParseObject> dbQuery = ParseQuery.getQuery("test_TestResult");
                dbQuery.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                dbQuery.whereEqualTo("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", prefs.getString("CustomerId", "")));
                dbQuery.whereEqualTo("TestInfoPtr", ParseObject.createWithoutData("test_TestInfo", testInfo.getObjectId()));

                LogUtils.logInfo(TAG, "I/P isTestAlreadyGiven  =*==");
                // The loader is shown before the query starts, since the callback hides it when
                // the reply arrives.
                loader.showProgress();
                dbQuery.findInBackground(new TestGivenCallback(this, testInfo));
            } else {
                Toast.makeText(context, context.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, " isTestAlreadyGiven catch e *== " + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Opens a popup whose title is the given text, with a single OK button that closes it through
     * PurchaseDismissListener. Touching outside does not close it. Any failure while building it
     * is logged and reported with the generic error toast.
     */
    final void showPurchaseDialog(String id) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.popup_purchase_course);
            // The window layout is set after the content, so the dialog spans the screen width and
            // wraps its content height.
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
            Button btnViewCourse = (Button) dialog.findViewById(R.id.btnViewCourse);

            // The argument is shown unchanged as the title text.
            tvTitle.setText(id);

            btnViewCourse.setText(context.getString(R.string.lbl_ok));
            btnViewCourse.setOnClickListener(new PurchaseDismissListener(this,dialog));
        } catch (Exception e) {
            LogUtils.logError(TAG, " popUpPurchaseCourse catch e *== " + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the same popup layout as showPurchaseDialog, but the title is the fixed
     * course-not-exist message and OK closes the popup through CourseNotExistDismissListener.
     */
    final void showCourseNotExistDialog() {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.popup_purchase_course);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
            Button btnViewCourse = (Button) dialog.findViewById(R.id.btnViewCourse);

            tvTitle.setText(context.getString(R.string.msg_course_not_exist));
            btnViewCourse.setText(context.getString(R.string.lbl_ok));

            btnViewCourse.setOnClickListener(new CourseNotExistDismissListener(this,dialog));
        } catch (Exception e) {
            LogUtils.logError(TAG, " popUpPurchaseCourse catch e *== " + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed in; an empty list shows no cards.
        return this.tests.size();
    }

    @Override
    public TestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tests_h_list, parent, false);
        return new TestViewHolder(view);
    }

    /**
     * Looks up the card's views once, at creation, so binding only has to set their values.
     */
    public class TestViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, courseTitleView;
        public ImageView iconView;
        public LinearLayout layoutMain;

        public TestViewHolder(View v) {
            super(v);

            titleView = (TextView) v.findViewById(R.id.tvTestTitle);
            iconView = (ImageView) v.findViewById(R.id.ivTestImgIcon);
            layoutMain = (LinearLayout) v.findViewById(R.id.layout_main);
            courseTitleView = (TextView) v.findViewById(R.id.tvCourseTitle);
        }
    }
}
