/*
 * Opens HolidaysActivity for the fragment's batch and the month shown in the calendar.
 */
package com.gallerex.elearning.fragments;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.gallerex.elearning.activities.HolidaysActivity;

import java.util.Calendar;

class DebouncedClickListener implements View.OnClickListener {
    final AttendanceFragment fragment;

    DebouncedClickListener(AttendanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Debounce: if the last accepted click was at 1000 ms, a click at 1200 ms is dropped and
        // one at 1300 ms is accepted.
        if (SystemClock.elapsedRealtime() - fragment.lastClickTime < 300) return;
        fragment.lastClickTime = SystemClock.elapsedRealtime();
        // Opens the holidays of the batch in the month shown: [its first day, the next month's).
        Calendar month = Calendar.getInstance();
        fragment.calendarView.getCurrentDate().copyTo(month);
        Intent intent = new Intent(fragment.getContext(), HolidaysActivity.class);
        intent.putExtra("batchId", fragment.batchId);
        // getTime is read before the month is added because add changes this same Calendar.
        intent.putExtra("monthFirstDay", month.getTime());
        month.add(Calendar.MONTH, 1);
        intent.putExtra("monthLastDay", month.getTime());
        fragment.startActivity(intent);
    }
}
