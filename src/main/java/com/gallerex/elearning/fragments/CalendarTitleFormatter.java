package com.gallerex.elearning.fragments;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

class CalendarTitleFormatter implements TitleFormatter {
    final AttendanceFragment fragment;

    CalendarTitleFormatter(AttendanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public CharSequence format(CalendarDay day) {
        // Uses the same appHelper month format that DayChangeRunnable compares against, so the
        // header text matches that comparison.
        return fragment.appHelper.getMonthFormat().format(day.getDate());
    }
}
