/*
 * Formats the month shown in the calendar with appHelper's month format and compares it with the
 * fragment's todayFormatted. When they differ it resets all three counters to "0", so counts from
 * another month are not left on screen.
 */
package com.gallerex.elearning.fragments;

class DayChangeRunnable implements Runnable {
    final AttendanceFragment fragment;

    DayChangeRunnable(AttendanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        String currentDateString = fragment.appHelper.getMonthFormat().format(fragment.calendarView.getCurrentDate().getDate());
        if (!fragment.todayFormatted.equalsIgnoreCase(currentDateString)) {
            fragment.presentDaysView.setText("0");
            fragment.holidaysView.setText("0");
            fragment.absentDaysView.setText("0");
        }
    }
}
