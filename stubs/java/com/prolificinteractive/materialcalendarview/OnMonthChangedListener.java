// Stand-in for material-calendarview 1.4.3 (not buildable here: it needs support-v4 25.1.1, which no registry serves).
package com.prolificinteractive.materialcalendarview;

/** Told the first day of the month the calendar has moved to. */
public interface OnMonthChangedListener {
    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
