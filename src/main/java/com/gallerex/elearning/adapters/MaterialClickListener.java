/*
 * Handles a tap on a course-material card from DownloadsListAdapter. Paid material in a course
 * that is not purchased opens the adapter's purchase dialog. Otherwise, after a one-second
 * debounce shared through the adapter's lastClickTime, a folder opens CMDownloadsVListAct for that
 * folder, and any other item with a link opens PDFViwerAct. The adapter's context must be an
 * Activity for the folder path to work.
 */
package com.gallerex.elearning.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.CMDownloadsVListAct;
import com.gallerex.elearning.activities.PDFViwerAct;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;

class MaterialClickListener implements View.OnClickListener {
    final DownloadsListAdapter adapter;
    final ParseObject material;
    final String fileType;

    MaterialClickListener(DownloadsListAdapter listAdapter, ParseObject obj, String fileType1) {
        adapter = listAdapter;
        material = obj;
        fileType = fileType1;
    }

    @Override
    public void onClick(View view) {
        try {

            // Starts empty, so a missing or unfetched MaterialPaidType never matches the paid
            // label and the item is treated as free.
            String courseMatPaidType = "";
            if (material.has("MaterialPaidType") && material.isDataAvailable("MaterialPaidType")) {
                courseMatPaidType = material.getString("MaterialPaidType");
            }

            // The gate applies only when the purchase flag is "false" in any letter case and the
            // paid type matches the lbl_paid string resource, also ignoring case.
            if (adapter.coursePurchased.equalsIgnoreCase("false") && (courseMatPaidType.equalsIgnoreCase(adapter.context.getString(R.string.lbl_paid)))) {
                adapter.showPurchaseDialog();

            } else {
                // ignore repeated taps within a second
                if (SystemClock.elapsedRealtime() - adapter.lastClickTime < 1000) {
                    return;
                }
                adapter.lastClickTime = SystemClock.elapsedRealtime();

                Bundle bundle = new Bundle();
                // This check is case-sensitive, unlike the adapter's "Folder" check.
                if (fileType.equals("Folder")) {
                    ParseObject coursePtr = material.getParseObject("CoursePtr");
                    Intent intent = new Intent(adapter.context, CMDownloadsVListAct.class);
                    // The nested screen gets the course id, the purchase flag and this folder's
                    // object id as ParentFolder.
                    bundle.putString("courseId", coursePtr.getObjectId());
                    bundle.putString("isCoursePurchased", adapter.coursePurchased);
                    bundle.putString("ParentFolder", material.getObjectId());
                    intent.putExtras(bundle);
                    Activity act = (Activity) adapter.context;
                    // Request code 101; PurchaseDialogClickListener finishes a CMDownloadsVListAct
                    // with RESULT_OK, and that result returns to the activity that started it
                    // here.
                    act.startActivityForResult(intent, 101);


                } else {

                    String str_fileLink = material.getString("Link");
                    // An item with no link does nothing on tap, although its tap time has already
                    // been recorded above.
                    if (str_fileLink != null && !str_fileLink.isEmpty()) {
                        Intent intent = new Intent(adapter.context, PDFViwerAct.class);
                        bundle.putString("CourMateObjId", material.getObjectId());
                        bundle.putString("Link", str_fileLink);
                        bundle.putString("FileType", fileType);
                        intent.putExtras(bundle);
                        adapter.context.startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing CoursePtr or a context that is not an Activity, ends
            // in a log entry and the generic error toast.
            LogUtils.logError(DownloadsListAdapter.TAG, " holder.cvRowItem.setOnClickListener e*== " + e);
            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
