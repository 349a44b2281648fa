// Stand-in for material-calendarview 1.4.3 (not buildable here: it needs support-v4 25.1.1, which no registry serves).
package com.prolificinteractive.materialcalendarview;

/** Picks days of the shown month and changes how they look. */
public interface DayViewDecorator {
    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
