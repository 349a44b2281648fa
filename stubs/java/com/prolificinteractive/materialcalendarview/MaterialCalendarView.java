// Stand-in for material-calendarview 1.4.3 (not buildable here: it needs support-v4 25.1.1, which no registry serves).
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * One month as a grid of day cells (weeks from Sunday) under a title row with arrows. The
 * decorators are applied to the days each time the month or the decorators change; the arrows
 * or a horizontal swipe change the month and tell the listener its first day.
 */
public class MaterialCalendarView extends LinearLayout {
    public static final int SELECTION_MODE_NONE = 0;

    private final ImageView leftArrow, rightArrow;
    private final TextView title;
    private final TextView[] weekDays = new TextView[7];
    private final TextView[] cells = new TextView[42];
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private CalendarDay currentDate;
    private TitleFormatter titleFormatter;
    private OnMonthChangedListener listener;
    private float downX;

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        // The library reads its mcv_ layout attributes from attrs; this stub reads none of them,
        // and attrs goes only to LinearLayout.
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = row();
        leftArrow = new ImageView(context);
        leftArrow.setOnClickListener(v -> goToPrevious());
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        rightArrow = new ImageView(context);
        rightArrow.setOnClickListener(v -> goToNext());
        header.addView(leftArrow);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(rightArrow);
        LinearLayout labels = row();
        for (int i = 0; i < 7; i++) labels.addView(weekDays[i] = cell(), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        setWeekDayLabels(Arrays.copyOfRange(new DateFormatSymbols().getShortWeekdays(), 1, 8));
        for (int w = 0; w < 6; w++) {
            LinearLayout week = row();
            for (int d = 0; d < 7; d++) week.addView(cells[w * 7 + d] = cell(), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        Calendar today = Calendar.getInstance();
        currentDate = CalendarDay.from(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1);
        showMonth();
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell() {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        return cell;
    }

    public void setLeftArrowMask(Drawable icon) {
        leftArrow.setImageDrawable(icon);
    }

    public void setRightArrowMask(Drawable icon) {
        rightArrow.setImageDrawable(icon);
    }

    public void setTitleFormatter(TitleFormatter titleFormatter) {
        this.titleFormatter = titleFormatter;
        showMonth();
    }

    public void setWeekDayLabels(CharSequence[] labels) {
        for (int i = 0; i < 7; i++) weekDays[i].setText(labels[i]);
    }

    /**
     * The mode is ignored, and no cell here can ever be selected, whereas the library lets a tap
     * select days unless the mode is SELECTION_MODE_NONE.
     */
    public void setSelectionMode(int mode) {
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        this.listener = listener;
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        showMonth();
    }

    /** The first day of the month shown. */
    public CalendarDay getCurrentDate() {
        return currentDate;
    }

    public void goToPrevious() {
        moveBy(-1);
    }

    public void goToNext() {
        moveBy(1);
    }

    private void moveBy(int months) {
        Calendar month = Calendar.getInstance();
        currentDate.copyTo(month);
        month.add(Calendar.MONTH, months);
        currentDate = CalendarDay.from(month.getTime());
        showMonth();
        if (listener != null) listener.onMonthChanged(this, currentDate);
    }

    /** A horizontal swipe pages as the library's pager does: right to left shows the next month. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downX = event.getX();
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downX = event.getX();
        float dx = event.getX() - downX;
        if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) moveBy(dx < 0 ? 1 : -1);
        return true;
    }

    private void showMonth() {
        title.setText(titleFormatter != null ? titleFormatter.format(currentDate) : new SimpleDateFormat("MMMM yyyy").format(currentDate.getDate()));
        Calendar day = Calendar.getInstance();
        currentDate.copyTo(day);
        // Weeks always begin on Sunday here, whatever the locale, while the library starts them on
        // the locale's first day of the week unless told otherwise.
        int first = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY, last = first + day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            cell.setBackground(null);
            cell.setEnabled(true);
            if (i < first || i >= last) {
                cell.setText("");
                continue;
            }
            day.set(Calendar.DAY_OF_MONTH, i - first + 1);
            DayViewFacade facade = new DayViewFacade();
            CalendarDay calendarDay = CalendarDay.from(day.getTime());
            for (DayViewDecorator decorator : decorators) {
                if (decorator.shouldDecorate(calendarDay)) decorator.decorate(facade);
            }
            SpannableString text = new SpannableString(String.valueOf(i - first + 1));
            for (Object span : facade.spans) text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            cell.setText(text);
            cell.setBackground(facade.background);
            cell.setEnabled(!facade.daysDisabled);
        }
    }
}
