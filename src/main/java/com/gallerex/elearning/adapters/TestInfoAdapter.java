/*
 * Shows a RecyclerView of test info ParseObjects, each either a folder or a dated test. Binding
 * reads optional fields with fallbacks, sets the lock icon from the paid type and gives each card
 * a CourseClickListener4 built from the item type, the test and that paid type.
 * showPurchaseDialog, showPurchaseMessage and checkTestAlreadyGiven are package-private and are
 * not called from binding. checkTestAlreadyGiven stores a progress dialog in a field that
 * TestAlreadyGivenCallback hides when the query answers, so that field is shared state between the
 * two.
 */
package com.gallerex.elearning.adapters;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import java.util.List;

public class TestInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Marker {

    static final String TAG = "com.gallerex.elearning.a.Ca";
    public long lastClickTime = 0;
    Context context;
    ProgressDialogHelper progressDialog;
    List<ParseObject> testInfos;
    String course = "";
    SimpleDateFormat dateFormat;
    boolean courseBought = false;
    private PreferenceHelper prefs;

    public TestInfoAdapter(List<ParseObject> testInfos, Context activity, String course, boolean courseBought) {
        this.context = activity;
        this.testInfos = testInfos;
        this.course = course;
        this.courseBought = courseBought;
        // The pattern gives day/month/year with a 12-hour clock and an AM/PM marker, used for the
        // from and to dates of non-folder tests.
        dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm aaa");
        // Supplies the CustomerId that checkTestAlreadyGiven puts in its query.
        prefs = new PreferenceHelper(context);
    }



    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so binding never indexes it.
        return (testInfos == null) ? 0 : testInfos.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // getItemViewType is not overridden, so every row uses this one layout and holder type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_testinfo_vlist, parent, false);
        TestInfoViewHolder groupViewholder = new TestInfoViewHolder(view);
        return groupViewholder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        try {
            // The cast holds because onCreateViewHolder only creates TestInfoViewHolder instances.
            TestInfoViewHolder testInfoHolder = (TestInfoViewHolder) holder;

            final ParseObject testInfo = testInfos.get(position);


            String logoUrl = "";

            String imgLogo = "ImgIcon";
            // A field is read only when it is present and fetched; otherwise the default stays. A
            // missing or empty ImgIcon is replaced by a fixed non-empty value before loading.
            if (testInfo.has(imgLogo) && testInfo.isDataAvailable(imgLogo)) {
                logoUrl = testInfo.getString(imgLogo);
            }
            if (logoUrl == null || logoUrl.isEmpty()) {
                logoUrl = "ab";
            }


            // A test counts as paid only when TestPaidType equals the localized lbl_paid string. A
            // missing, empty or any other value counts as free and hides the lock icon.
            String type = context.getString(R.string.lbl_free);
            String typeKey = "TestPaidType";
            if (testInfo.has(typeKey) && testInfo.isDataAvailable(typeKey)) {
                type = testInfo.getString(typeKey);
                if (type == null || type.isEmpty()) {
                    type = context.getString(R.string.lbl_free);
                }
            }
            if (type.equals(context.getString(R.string.lbl_paid))) {
                testInfoHolder.lockIcon.setVisibility(View.VISIBLE);
            } else {
                testInfoHolder.lockIcon.setVisibility(View.GONE);
            }

            String itemType = "";
            String itemTypeKey = "Type";
            // Trimming lets a value such as Folder with trailing spaces still pick the folder
            // branch; a null Type becomes empty and takes the dated-test branch.
            if (testInfo.has(itemTypeKey) && testInfo.isDataAvailable(itemTypeKey)) {
                itemType = testInfo.getString(itemTypeKey);
                if (itemType != null && !itemType.isEmpty()) {
                    itemType = itemType.trim();
                }

            }
            if (itemType == null) {
                itemType = "";
            }
            if (itemType.equals("Folder")) {
                RequestCreator logoRequest = Picasso.with(context).load(logoUrl);
                logoRequest.placeholder(R.drawable.ic_folder);
                logoRequest.into(testInfoHolder.logo);

                testInfoHolder.dateTimeText.setVisibility(View.GONE);
            } else {
                RequestCreator logoRequest = Picasso.with(context).load(logoUrl);
                logoRequest.placeholder(R.drawable.app_logo);
                logoRequest.into(testInfoHolder.logo);
                testInfoHolder.dateTimeText.setVisibility(View.VISIBLE);
                // Shows the from date, then to, then the to date. If either date is null, format
                // throws and the catch skips the title, description and click listener for this
                // row.
                testInfoHolder.dateTimeText.setText(dateFormat.format(testInfo.getDate("TestFromDate")) + " to " + dateFormat.format(testInfo.getDate("TestToDate")));

            }

            testInfoHolder.titleText.setText(testInfo.getString("TestTitle"));
            testInfoHolder.groupText.setText(testInfo.getString("TestDesc"));


            // The listener gets the trimmed item type and the resolved paid type, the same values
            // that chose the placeholder and the lock icon.
            testInfoHolder.card.setOnClickListener(new CourseClickListener4(this, itemType, testInfo, type));


        } catch (Exception e) {
            LogUtils.logError(TAG, " onBindViewHolder e*== " + e);
        }


    }

    /**
     * Shows the purchase popup at full width and content height; taps outside it do not close it.
     * Its button gets a ViewCourseClickListener4 bound to this adapter and the dialog.
     */
    final void showPurchaseDialog() {


        try {

            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.popup_purchase_course);
            dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);

            dialog.show();
            Button btnViewCourse = dialog.findViewById(R.id.btnViewCourse);
            btnViewCourse.setOnClickListener(new ViewCourseClickListener4(this, dialog));

        } catch (Exception e) {
            LogUtils.logError(TAG, " popUpPurchaseCourse catch e *== " + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Uses the purchase popup layout as a plain message box. The title becomes msg, and the button
     * reads OK and only dismisses the dialog through DialogDismissListener.
     */
    final void showPurchaseMessage(String msg) {


        try {

            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.popup_purchase_course);
            dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);

            dialog.show();
            TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
            Button btnViewCourse = dialog.findViewById(R.id.btnViewCourse);

            tvTitle.setText(msg);
            btnViewCourse.setText(context.getString(R.string.lbl_ok));
            btnViewCourse.setOnClickListener(new DialogDismissListener(this, dialog));

        } catch (Exception e) {
            LogUtils.logError(TAG, " popUpPurchaseCourse catch e *== " + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Offline, only a network error toast appears and no query runs. Online, a new progress dialog
     * is put in the field before the query, so the callback hides the one made by this call.
     */
    final void checkTestAlreadyGiven(ParseObject testInfo) {

        try {

            if (DeviceUtils.isNetworkAvailable(context)) {

                progressDialog = new ProgressDialogHelper();
                progressDialog.initProgress(context);
                // Results are matched on three pointers: the elearning_BuildConfig object with a
                // fixed id, the customer from the CustomerId preference (empty when unset) and
                // this test's id.
                ParseQuery<ParseObject> query = ParseQuery.getQuery("test_TestResult");
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                query.whereEqualTo("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", prefs.getString("CustomerId", "")));
                query.whereEqualTo("TestInfoPtr", ParseObject.createWithoutData("test_TestInfo", testInfo.getObjectId()));

                LogUtils.logInfo(TAG, "I/P isTestAlreadyGiven AppId =*==YOUR_APP_ID, CLM_CUSTOMER_PTR=" + prefs.getString("CustomerId", "") + ", CLM_COURSE_PTR=" + course + ", CLM_TEST_INFO_PTR=" + testInfo.getObjectId());
                // The dialog shows before the asynchronous find, so TestAlreadyGivenCallback has a
                // visible dialog to hide when it runs.
                progressDialog.showProgress();
                query.findInBackground(new TestAlreadyGivenCallback(this, testInfo));
            } else {
                Toast.makeText(context, context.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, " isTestAlreadyGiven catch e *== " + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    class TestInfoViewHolder extends RecyclerView.ViewHolder {

        CardView card;
        TextView subName, titleText, groupText;
        ImageView logo, lockIcon;
        TextView dateTimeText;


        public TestInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.cvTestInfo);
            logo = itemView.findViewById(R.id.ivTestInfoLogo);
            subName = itemView.findViewById(R.id.tvSubName);
            titleText = itemView.findViewById(R.id.tvTestTitle);
            groupText = itemView.findViewById(R.id.tvTestGroup);

            lockIcon = itemView.findViewById(R.id.ivLocked);
            dateTimeText = itemView.findViewById(R.id.tvDateTime);


        }
    }
}
