/*
 * Turns the result of a Parse query for attendance records into the AttendanceFragment's present
 * and absent date lists, its three counters and its calendar decorators. Each record's "AttDate"
 * becomes a CalendarDay and is filed as present or absent according to "Attendancestatus". The
 * fragment's progress indicator is hidden first. An empty result or an error shows a toast, and an
 * error whose message matches the no_result_found string is reported as "no data" rather than as a
 * generic error.
 */
package com.gallerex.elearning.fragments;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class AttendanceCallback implements FindCallback<ParseObject> {
    final AttendanceFragment fragment;

    AttendanceCallback(AttendanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(List<ParseObject> attendanceList, ParseException e) {
        try {
            fragment.progressHelper.hideProgress();
            LogUtils.logInfo(AttendanceFragment.BATCH_DAYS_TAG, "O/P getAttendance e *==" + e);
            if (e == null) {
                if (attendanceList.size() > 0) {
                    // The lists are rebuilt only when records arrive, so an empty result leaves
                    // the previous lists untouched.
                    fragment.presentDates = new ArrayList<>();
                    fragment.absentDates = new ArrayList<>();
                    for (int i = 0; i < attendanceList.size(); i++) {
                        ParseObject object = attendanceList.get(i);
                        Date aDate = object.getDate("AttDate");
                        // Any status other than "Present" counts as absent; for example "Present",
                        // "present" and "Absent" give 2 present and 1 absent.
                        if (object.getString("Attendancestatus").equalsIgnoreCase("Present")) {
                            fragment.presentDates.add(CalendarDay.from(aDate));
                        } else {
                            fragment.absentDates.add(CalendarDay.from(aDate));
                        }
                    }
                    fragment.presentDaysView.setText(fragment.presentDates.size() + "");
                    // Holidays are not counted from these records.
                    fragment.holidaysView.setText("--");
                    fragment.absentDaysView.setText(fragment.absentDates.size() + "");
                    if (fragment.presentDates != null && fragment.presentDates.size() > 0) {
                        // A decorator is added only for a list that has entries, so a month with
                        // no absences gets no absent decorator.
                        fragment.addPresentDecorator();
                    }
                    if (fragment.absentDates != null && fragment.absentDates.size() > 0) {
                        fragment.addAbsentDecorator();
                    }
                    LogUtils.logInfo(AttendanceFragment.BATCH_DAYS_TAG, "O/P getAttendance result *==" + attendanceList.toString());
                } else {
                    // No records: all three counters show "---" instead of a number.
                    fragment.presentDaysView.setText("---");
                    fragment.holidaysView.setText("---");
                    fragment.absentDaysView.setText("---");
                    Toast.makeText(fragment.getContext(), fragment.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
                }
            } else {
                // The error is matched by comparing its message text with a string resource, not
                // by an error code.
                if (e.getMessage().equals(fragment.getString(R.string.no_result_found))) {
                    Toast.makeText(fragment.getContext(), fragment.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(fragment.getContext(), fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ee) {
            // The catch also hides the progress indicator, so a failure while filling the views
            // does not leave it showing.
            if (fragment.progressHelper != null)
                fragment.progressHelper.hideProgress();
            LogUtils.logInfo(AttendanceFragment.BATCH_DAYS_TAG, "getAttendance catch exc *== " + ee);
            Toast.makeText(fragment.getContext(), fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
