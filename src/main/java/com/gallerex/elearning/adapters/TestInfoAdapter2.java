/*
 * Shows a course's tests as cards, each with an icon, title, description, a lock icon for paid
 * tests and, for non-folder items, the availability window. onBindViewHolder resolves each
 * record's Type and TestPaidType with defaults and passes them, with the record and this adapter,
 * to a TestItemClickListener. checkTestAlreadyGiven queries test_TestResult for this customer's
 * result on a test, shows a progress dialog and hands the results to CourseTestGivenCallback. The
 * constructor captures the course id, enrollment flag and course name. The popup helpers share one
 * layout for messages and the purchase prompt.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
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
import java.util.Date;
import java.util.List;

public class TestInfoAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Marker {
    Context context;
    List<ParseObject> testInfos;
    /**
     * Supplies the saved CustomerId that scopes the result query, read with an empty default.
     */
    private PreferenceHelper prefs;
    /**
     * SimpleDateFormat is not thread-safe; here it is shared across rows, and only
     * onBindViewHolder uses it, which RecyclerView calls on the UI thread.
     */
    SimpleDateFormat dateFormat;
    public long lastClickTime = 0;
    String courseId = "";
    boolean isEnrolled = false;
    static final String TAG = "com.gallerex.elearning.a.xa";
    /**
     * Replaced by a new helper on each checkTestAlreadyGiven call; the field refers only to the
     * latest one.
     */
    ProgressDialogHelper loader;
    String courseName = "";

    public TestInfoAdapter2(List<ParseObject> courseClasses, Context context, String courseid, boolean isEnroll, String name) {
        this.context = context;
        this.testInfos = courseClasses;
        this.courseId = courseid;
        this.isEnrolled = isEnroll;
        // hh with aaa gives a 12-hour clock with a marker, so a time of 14:05 prints as 02:05 PM.
        this.dateFormat =new SimpleDateFormat("dd/MM/yyyy hh:mm aaa");
        prefs=new PreferenceHelper(context);
        courseName = name;
    }

    /**
     * Caches the card's views once per inflated layout so rebinding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        ImageView logo;
        TextView subjectName;
        TextView testTitle;
        TextView testGroup;
        ImageView lockIcon;
        TextView dateTime;

        public ViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.cvTestInfo);
            logo = itemView.findViewById(R.id.ivTestInfoLogo);
            subjectName = itemView.findViewById(R.id.tvSubName);
            testTitle = itemView.findViewById(R.id.tvTestTitle);
            testGroup = itemView.findViewById(R.id.tvTestGroup);
            lockIcon = itemView.findViewById(R.id.ivLocked);
            dateTime = itemView.findViewById(R.id.tvDateTime);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown instead of throwing.
        return testInfos == null ? 0 : testInfos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // The cast holds because onCreateViewHolder only ever creates this ViewHolder.
            ViewHolder viewHolder = (ViewHolder) holder;

            ParseObject testInfo = testInfos.get(position);
            String image = testInfo.has("ImgIcon") && testInfo.isDataAvailable("ImgIcon") ? testInfo.getString("ImgIcon") : "";
            // Picasso rejects an empty path string, so a blank icon is replaced with a fixed
            // non-empty string before load() is called.
            if (image == null || image.isEmpty()) image = "ab";

            String paidType = context.getString(R.string.lbl_free);
            // Paid status is compared with the localized lbl_paid text, so only an exact match
            // shows the lock; a missing, null or empty value falls back to lbl_free and hides it.
            paidType = testInfo.has("TestPaidType") && testInfo.isDataAvailable("TestPaidType") ? testInfo.getString("TestPaidType") : paidType;
            if (paidType == null || paidType.isEmpty()) paidType = context.getString(R.string.lbl_free);
            if (paidType.equals(context.getString(R.string.lbl_paid))) {
                viewHolder.lockIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.lockIcon.setVisibility(View.GONE);
            }

            String type = testInfo.has("Type") && testInfo.isDataAvailable("Type") ? testInfo.getString("Type") : "";
            if (type == null) type = "";
            // Surrounding spaces are trimmed, so " Folder " still counts as a folder; the trimmed
            // value is also what the click listener receives.
            if (!type.isEmpty()) type = type.trim();

            // Folders get a folder placeholder and no date line; every other type gets the app
            // logo placeholder and the date range.
            if (type.equals("Folder")) {
                RequestCreator request = Picasso.with(this.context).load(image);
                request.placeholder(R.drawable.ic_folder);
                request.into(viewHolder.logo);

                viewHolder.dateTime.setVisibility(View.GONE);
            } else {
                RequestCreator request = Picasso.with(this.context).load(image);
                request.placeholder(R.drawable.app_logo);
                request.into(viewHolder.logo);

               viewHolder.dateTime.setVisibility(View.VISIBLE);
               // A missing TestFromDate or TestToDate leaves the date range empty for this row.
               Date fromDate = testInfo.getDate("TestFromDate");
               Date toDate = testInfo.getDate("TestToDate");
               // Both ends use the shared dateFormat joined by " to ", so a 09:00 start and a
               // 17:30 end read as "... 09:00 AM to ... 05:30 PM".
               viewHolder.dateTime.setText(fromDate != null && toDate != null ? dateFormat.format(fromDate)+" to "+dateFormat.format(toDate) : "");
            }
            viewHolder.testTitle.setText(testInfo.getString("TestTitle"));
            viewHolder.testGroup.setText(testInfo.getString("TestDesc"));

           // The listener gets the resolved values, so it sees "" for a missing type and lbl_free
           // for a missing paid type.
           viewHolder.card.setOnClickListener(new TestItemClickListener(this, type, testInfo, paidType));

        } catch (Exception e) {
            LogUtils.logError(TAG, " onBindViewHolder e*== " + e);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_testinfo_vlist, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Check test given by loged in user
     */
    final void checkTestAlreadyGiven(ParseObject testInfo) {
        try {
            // Without a network connection no query is sent, and only a toast is shown.
            if (DeviceUtils.isNetworkAvailable(context)) {
                loader = new ProgressDialogHelper();
                loader.initProgress(context);
                ParseQuery<ParseObject> query = ParseQuery.getQuery("test_TestResult");
                // createWithoutData needs only a class name and an object id, so the three
                // pointers are built without fetching anything; the query matches the app's config
                // record, the customer saved as CustomerId and this test.
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                query.whereEqualTo("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", prefs.getString("CustomerId", "")));
                query.whereEqualTo("TestInfoPtr", ParseObject.createWithoutData("test_TestInfo", testInfo.getObjectId()));

                LogUtils.logInfo(TAG, "I/P isTestAlreadyGiven AppId =*==YOUR_APP_ID, CLM_CUSTOMER_PTR=" + prefs.getString("CustomerId", "") + ", CLM_COURSE_PTR=" + courseId + ", CLM_TEST_INFO_PTR="+testInfo.getObjectId());

                // The progress dialog is shown just before the asynchronous find, and
                // CourseTestGivenCallback, given this adapter and the test, handles the results
                // when the query completes.
                loader.showProgress();
                query.findInBackground(new CourseTestGivenCallback(this, testInfo));

            } else {
                Toast.makeText(context, context.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Errors while building or starting the query are logged and shown as a generic error
            // toast.
            LogUtils.logError(TAG, " isTestAlreadyGiven catch e *== " + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Uses the same popup layout as showPurchaseDialog, with the caller's message as title and OK
     * on the button; CourseDialogDismissListener receives this adapter and the dialog.
     */
    final void showMessageDialog(String message) {
        try {
            final Dialog loginDialog = new Dialog(context);
            loginDialog.setContentView(R.layout.popup_purchase_course);
            loginDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            loginDialog.setCanceledOnTouchOutside(false);
            loginDialog.show();

            TextView title = (TextView) loginDialog.findViewById(R.id.tvTitle);
            Button btnViewMyCourse = (Button) loginDialog.findViewById(R.id.btnViewCourse);
            title.setText(message);
            btnViewMyCourse.setText(context.getString(R.string.lbl_ok));

            btnViewMyCourse.setOnClickListener(new CourseDialogDismissListener(this, loginDialog));

        } catch (Exception e) {
            LogUtils.logError(TAG, " popUpPurchaseCourse catch e *== " + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Keeps the layout's own title and button text, and wires the button to
     * CourseNotPurchasedFinishListener with this adapter and the dialog.
     */
    final void showPurchaseDialog() {
        try {
            final Dialog loginDialog = new Dialog(context);
            loginDialog.setContentView(R.layout.popup_purchase_course);
            loginDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            loginDialog.setCanceledOnTouchOutside(false);
            loginDialog.show();

            Button btnViewCourse = (Button) loginDialog.findViewById(R.id.btnViewCourse);

            btnViewCourse.setOnClickListener(new CourseNotPurchasedFinishListener(this, loginDialog));

        } catch (Exception e) {
            LogUtils.logError(TAG, " popUpPurchaseCourse catch e *== " + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

        }

    }
}
