/*
 * Handles a tap on one row of the test-info list and sends it down one of three paths. A tap that
 * comes within one second of the adapter's last recorded tap is dropped. A folder opens a nested
 * test list for result. A paid test in a course that has not been bought brings up the purchase
 * dialog. Any other test is opened only inside its date window, and an exception on any path is
 * logged and shown as a generic error toast.
 */
package com.gallerex.elearning.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.TestListAct;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;

import java.util.Date;

class CourseClickListener4 implements View.OnClickListener{
    final ParseObject test;
    final String type;

    CourseClickListener4(TestInfoAdapter testInfoAdapter, String type, ParseObject test, String feeType)
    {
        adapter = testInfoAdapter;
        this.type = type;
        this.test = test;
        this.feeType = feeType;
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            // lastClickTime lives on the adapter, so all listeners built by that adapter share one
            // debounce clock. For example, tapping a second row 400 ms after the first does
            // nothing.
            if(SystemClock.elapsedRealtime() - adapter.lastClickTime < 1000L)
                return;
            adapter.lastClickTime = SystemClock.elapsedRealtime();
            if(type.equals("Folder"))
            {
                Intent intent1 = new Intent(adapter.context, TestListAct.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("courseId", adapter.course);
                bundle1.putBoolean("isCoursePurchased", adapter.courseBought);
                // The folder's own object id becomes the parent for the nested list. The result
                // comes back to the hosting activity under request code 104.
                bundle1.putString("ParentFolder", test.getObjectId());
                intent1.putExtras(bundle1);
                ((Activity)adapter.context).startActivityForResult(intent1, 104);
            } else
            if(!adapter.courseBought && feeType.equalsIgnoreCase(adapter.context.getString(R.string.lbl_paid)))
            {
                adapter.showPurchaseDialog();
            } else
            {
                Date date = test.getDate("TestFromDate");
                Date date1 = test.getDate("TestToDate");
                Date date2 = new Date();
                LogUtils.logInfo(TestInfoAdapter.TAG, (new StringBuilder()).append("cDate *==").append(adapter.dateFormat.format(date2)).toString());
                LogUtils.logInfo(TestInfoAdapter.TAG, (new StringBuilder()).append("testFromDate *==").append(adapter.dateFormat.format(date)).toString());
                LogUtils.logInfo(TestInfoAdapter.TAG, (new StringBuilder()).append("testToDate *==").append(adapter.dateFormat.format(date1)).toString());
                // Both bounds are strict, so a current time exactly equal to TestFromDate or
                // TestToDate counts as outside the window and shows the availability message.
                if(date2.after(date) && date2.before(date1))
                    adapter.checkTestAlreadyGiven(test);
                else
                    adapter.showPurchaseMessage((new StringBuilder()).append(adapter.context.getString(R.string.msg_test_available_only)).append(" ").append(adapter.dateFormat.format(date)).append(" to ").append(adapter.dateFormat.format(date1)).toString());
            }
        }
        catch(Exception exception)
        {
            LogUtils.logError(TestInfoAdapter.TAG, (new StringBuilder()).append("holder.cvCourse.setOnClickListener e *==").append(exception).toString());
            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    final TestInfoAdapter adapter;
    /**
     * Compared case-insensitively against the localized paid label to decide whether an unbought
     * course blocks the test.
     */
    final String feeType;
}
