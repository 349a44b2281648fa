// Stand-in for material-calendarview 1.4.3 (not buildable here: it needs support-v4 25.1.1, which no registry serves).
package com.prolificinteractive.materialcalendarview;

import java.util.Calendar;
import java.util.Date;

/** A day (year, month from 0, day of month), as the library's Date-based 1.4 line has it. */
public final class CalendarDay {
    private final int year, month, day;

    /** Today. */
    @Deprecated
    public CalendarDay() {
        this(Calendar.getInstance());
    }

    private CalendarDay(Calendar calendar) {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static CalendarDay today() {
        return new CalendarDay();
    }

    /**
     * A null date throws here in Calendar.setTime, whereas the library's from(Date) returns null.
     */
    public static CalendarDay from(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return new CalendarDay(calendar);
    }

    /**
     * Package-private here; the library's from(year, month, day) is public.
     */
    static CalendarDay from(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return new CalendarDay(calendar);
    }

    public int getMonth() {
        return month;
    }

    /** Sets the calendar to this day at 00:00. */
    public void copyTo(Calendar calendar) {
        calendar.clear();
        calendar.set(year, month, day);
    }

    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        copyTo(calendar);
        return calendar.getTime();
    }

    public boolean isAfter(CalendarDay other) {
        return year != other.year ? year > other.year : month != other.month ? month > other.month : day > other.day;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDay && ((CalendarDay) o).year == year && ((CalendarDay) o).month == month && ((CalendarDay) o).day == day;
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 32 + day;
    }
}
