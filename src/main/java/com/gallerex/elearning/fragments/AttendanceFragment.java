/*
 * Shows a student's attendance for one batch on a month calendar. onCreateView reads batchId and
 * batchDays from the arguments, queries the Parse class cloudacademy_StudentAttendance for the
 * current month, and adds a decorator that greys out days after today. Each later month change
 * goes through onMonthChanged, which debounces rapid swipes, refuses months that start after today
 * and otherwise reloads that month's range. Query results go to AttendanceCallback. The present
 * and absent decorators read presentDates and absentDates whenever the calendar asks about a day,
 * so those lists must be set before either decorator is added.
 */
package com.gallerex.elearning.fragments;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.AppUtils;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.gallerex.elearning.utils.ProgressDialogHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import com.google.gson.Gson;

import org.json.JSONArray;

/**
 * This Fragment use to show Attendance, Holidays of student
 */
public class AttendanceFragment extends Fragment implements OnMonthChangedListener {

    AppUtils appHelper;
    String batchDays;
    String batchId;
    MaterialCalendarView calendarView;
    /**
     * Read by PresentDecorator and AbsentDecorator through contains(), so a day is tinted only if
     * an equal CalendarDay is in the list.
     */
    List<CalendarDay> presentDates;
    List<CalendarDay> absentDates;
    List<Object> holidayDates;
    Gson gson;
    TextView presentDaysView;
    TextView holidaysView;
    TextView absentDaysView;
    TextView batchDaysView;
    TextView seeAllHolidaysView;
    /**
     * Elapsed-realtime time of the last month change that onMonthChanged accepted; it starts at 0,
     * so the first change passes the 300 ms check.
     */
    public long lastClickTime = 0;
    Date currentDate;
    String yearText;
    String todayFormatted;
    /**
     * Today's date, captured once in onCreate; FutureDecorator compares every day against it.
     */
    CalendarDay todayDay;
    PreferenceHelper prefHelper;
    PresentDecorator presentDecorator;
    AbsentDecorator absentDecorator;
    public FutureDecorator futureDecorator;
    ProgressDialogHelper progressHelper;
    /**
     * Month of the last range loaded by onMonthChanged, stored as 1 to 12.
     */
    int currentMonth;
    ProgressDialog loadingDialog;
    JSONArray dayArray = null;
    /**
     * Log tag used when building the attendance query fails.
     */
    static final String BATCH_DAYS_TAG = "com.gallerex.elearning.fragments.e";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helpers and todayDay are created here, before onCreateView, because the view setup
        // and the first load use them; progressHelper is bound to the host activity.
        prefHelper = new PreferenceHelper(getContext());
        appHelper = new AppUtils(getContext());
        this.todayDay = new CalendarDay();
        this.gson = new Gson();
        this.progressHelper = new ProgressDialogHelper();
        this.progressHelper.initProgress(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance, container, false);
        bindViews(view);
        this.currentDate = new Date();
        Bundle bundle = getArguments();
        // The arguments must carry batchId and batchDays, and batchDays must not be null because
        // isEmpty is called on it below.
        batchId = bundle.getString("batchId");
        batchDays = bundle.getString("batchDays");
        this.holidayDates = new ArrayList<>();
        loadingDialog = new ProgressDialog(getContext());
        loadingDialog.setMessage(getString(R.string.please_wait_loading));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        // Builds the current month's range: fromDate is day 1 at 00:00 and toDate the first day of
        // the next month at 00:00, so the whole month is in [fromDate, toDate).
        Calendar calendar = Calendar.getInstance();
        todayDay.copyTo(calendar);
        calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DATE));
        Date fromDate = calendar.getTime();
        // Example: on 15 March, fromDate is 1 March 00:00 and adding one month gives 1 April
        // 00:00; add() also rolls December over to January of the next year.
        calendar.add(Calendar.MONTH, 1);
        Date toDate = calendar.getTime();
        loadAttendance(fromDate, toDate);
        if (!batchDays.isEmpty()) {
            batchDaysView.setText(batchDays);
        } else {
            batchDaysView.setText("---");
        }
        this.todayFormatted = appHelper.getMonthFormat().format(this.currentDate);
        // Date.getYear() returns the year minus 1900, so adding 1900 gives the full year for the
        // title.
        this.yearText = "" + (this.currentDate.getYear() + 1900);
        calendarView.setLeftArrowMask(ContextCompat.getDrawable(getContext(), R.drawable.customizeleftarrow));
        calendarView.setRightArrowMask(ContextCompat.getDrawable(getContext(), R.drawable.customizerightarrow));

        calendarView.setTitleFormatter(new CalendarTitleFormatter(this));
        String[] days = getContext().getResources().getStringArray(R.array.weekdays_title_shortform);
        calendarView.setWeekDayLabels(days);
        // With no selection mode, taps do not select days, so the calendar only displays state.
        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_NONE);
        // The present and absent decorators are not added here; addPresentDecorator and
        // addAbsentDecorator add them, and their date lists must be set first.
        addFutureDecorator();
        seeAllHolidaysView.setOnClickListener(new DebouncedClickListener(this));
        // The listener is registered after the first load has already been started directly, so
        // onMonthChanged handles only later month changes.
        calendarView.setOnMonthChangedListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Each call adds one more decorator to the calendar, and the field keeps a reference to the
     * latest one.
     */
    final void addAbsentDecorator() {
        if (absentDecorator != null) {
            absentDecorator = null;
        }
        absentDecorator = new AbsentDecorator();
        calendarView.addDecorator(absentDecorator);
    }

    /**
     * Works like addAbsentDecorator, but uses presentDates and colours those days green.
     */
    final void addPresentDecorator() {
        if (presentDecorator != null) {
            presentDecorator = null;
        }
        presentDecorator = new PresentDecorator();
        calendarView.addDecorator(presentDecorator);
    }

    /**
     * Colours the text of every day found in absentDates red; shouldDecorate is asked for each day
     * the calendar shows.
     */
    public class AbsentDecorator implements DayViewDecorator {

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return absentDates.contains(day);
        }

        @Override
        public void decorate(DayViewFacade facade) {
            facade.addSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)));
        }
    }

    public class PresentDecorator implements DayViewDecorator {

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return presentDates.contains(day);
        }

        @Override
        public void decorate(DayViewFacade facade) {
            facade.addSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)));
        }
    }

    /*
     * Add Current Future Days in Calendar
     */
    private void addFutureDecorator() {
        if (futureDecorator != null) {
            futureDecorator = null;
        }
        futureDecorator = new FutureDecorator();
        calendarView.addDecorator(futureDecorator);
    }


    /**
     * Greys out every day after todayDay, gives it the calendar_disable_futuredays background and
     * disables it, so future days cannot be tapped.
     */
    public class FutureDecorator implements DayViewDecorator {

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // isAfter is strict, so today itself stays enabled.
            return day.isAfter(AttendanceFragment.this.todayDay);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new ForegroundColorSpan(Color.parseColor("#e0e0e0")));
            view.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.calendar_disable_futuredays));
            view.setDaysDisabled(true);
        }
    }

    /**
     * Called When Student Move to Next Month or Previous Month
     */
    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        // A month change within 300 ms of the last accepted one is put off for 300 ms, and then
        // the month shown by then is loaded. lastClickTime is updated only for changes that pass
        // this check.
        if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
            new Handler().postDelayed(() -> {
                if (isAdded())
                    onMonthChanged(widget, widget.getCurrentDate());
            }, 300);
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        // Only months whose date is not after today are loaded. For a month passed as its first
        // day on 15 March: February gives 1 February, which passes, so the range is 1 February to
        // 1 March. April gives 1 April, which is after today, so nothing is loaded.
        if (!date.getDate().after(CalendarDay.today().getDate())) {
            Calendar calendar = Calendar.getInstance();
            date.copyTo(calendar);
            // The day is forced to the first of the month whatever day the widget passes, so the
            // range always starts on day 1.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
            Date fromDate = calendar.getTime();
            calendar.add(Calendar.MONTH, 1);
            Date toDate = calendar.getTime();
            // currentDate is set to toDate, which is the first day of the following month and not
            // the month being shown.
            currentDate.setTime(calendar.getTime().getTime());
            loadAttendance(fromDate, toDate);
            // CalendarDay months count from 0, so the + 1 stores 1 to 12.
            currentMonth = date.getMonth() + 1;
        } else {
            // DayChangeRunnable is posted 200 ms later with this fragment, and the
            // future_date_restrict toast is shown straight away.
            new Handler().postDelayed(new DayChangeRunnable(this), 200);
            appHelper.showToast(getString(R.string.future_date_restrict));
        }
    }

    /**
     * Loads the student's attendance from fromDate (inclusive) up to toDate (exclusive).
     */
    public void loadAttendance(Date fromDate, Date toDate) {
        try {
            // requireNonNull throws if the fragment has no context. The catch below logs that, and
            // any error while building the query, and shows msg_error.
            if (DeviceUtils.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("cloudacademy_StudentAttendance");
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                // The student comes from the CustomerId preference, and an empty id is used when
                // none is stored. createWithoutData builds pointers, so each filter matches a
                // pointer column by object id.
                query.whereEqualTo("StudentId", ParseObject.createWithoutData("elearning_Customer", prefHelper.getString("CustomerId", "")));
                query.whereEqualTo("BatchID", ParseObject.createWithoutData("cloudacademy_Batch", batchId));
                query.whereGreaterThanOrEqualTo("AttDate", fromDate);
                // whereLessThan keeps records dated 00:00 on the next month's first day out of
                // this month.
                query.whereLessThan("AttDate", toDate);
                // The progress dialog is shown before the background query starts;
                // AttendanceCallback, given this fragment, receives the results when the query
                // completes.
                progressHelper.showProgress();
                query.findInBackground(new AttendanceCallback(this));
            } else {
                // Without a network connection only this toast appears; no progress dialog is
                // shown and nothing is loaded.
                Toast.makeText(getContext(), getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(BATCH_DAYS_TAG, "getAttendance e *==" + e);
            Toast.makeText(getContext(), getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Must run before any other view use in onCreateView, because these fields are set only here.
     */
    public void bindViews(View view) {
        presentDaysView = view.findViewById(R.id.tvPresentDays);
        holidaysView = view.findViewById(R.id.tvHolidays);
        absentDaysView = view.findViewById(R.id.tvAbsentDays);
        calendarView = view.findViewById(R.id.calendarView);
        seeAllHolidaysView = view.findViewById(R.id.tvSeeAllHolidays);
        batchDaysView = view.findViewById(R.id.tvBatchDays);
    }
}
