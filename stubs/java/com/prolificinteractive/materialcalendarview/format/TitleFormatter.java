// Stand-in for material-calendarview 1.4.3 (not buildable here: it needs support-v4 25.1.1, which no registry serves).
package com.prolificinteractive.materialcalendarview.format;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/** Gives the title of the month shown. */
public interface TitleFormatter {
    CharSequence format(CalendarDay day);
}
