/*
 * Robolectric tests that open BatchDetailsAct the way a batch row does and check each of its three
 * tabs against the seeded backend data. A batch row is reached either by binding the first row of
 * a list adapter and clicking it (tapRow), or directly with an intent built by batchIntent. open
 * stores the signed-in customer id in preferences, launches the activity and selects a tab.
 * attendanceOf then swipes the calendar back one month at a time, waiting for each month's load
 * before the next swipe. The shadow clock is moved a second ahead before each tap or swipe, and
 * ParseTestAccess is reset after every test.
 */
package com.gallerex.elearning.activities;

import static com.gallerex.elearning.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallerex.elearning.Callbacks;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.BatchAdapter;
import com.gallerex.elearning.adapters.BatchListAdapter;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.google.android.material.tabs.TabLayout;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseTestAccess;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The batch screens: details tabs, overview, attendance calendar, homework, against the seeded backend. */
@RunWith(RobolectricTestRunner.class)
public class BatchDetailsActTest {

    /**
     * The application context, shared by preference writes, string and colour lookups and system
     * services.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // JUnit runs this after every test, including failing ones, so each test ends with this
        // reset.
        ParseTestAccess.reset();
    }

    /** What the batch rows put in the intent (BatchClickListener, BatchClickListener2). */
    private static Intent batchIntent(String batchId) {
        // Only the batch id varies between tests. The session and days extras match what the
        // row-tap test asserts, and an empty id is used to test the error path.
        return new Intent().putExtra("batchId", batchId).putExtra("sessionId", "DemoSess01").putExtra("batchDays", "Mon, Wed, Fri");
    }

    private BatchDetailsAct open(Intent intent, String customerId, int tab) {
        // The customer id is written before the activity is built, so any lifecycle step that
        // reads it already finds it. Attendance tests change it to show another student's days.
        new PreferenceHelper(context).putString("CustomerId", customerId);
        // setIntent-style mutation: setClass changes the caller's intent in place, so an intent
        // captured from a row tap now targets BatchDetailsAct. setup() drives the activity through
        // create, start and resume.
        BatchDetailsAct details = Robolectric.buildActivity(BatchDetailsAct.class, intent.setClass(context, BatchDetailsAct.class)).setup().get();
        ((TabLayout) details.findViewById(R.id.tabsLayout)).getTabAt(tab).select();
        // The rendered text is not used here. The call lays the screen out after the tab change.
        shown(details);
        return details;
    }

    /** Taps the row a list adapter shows for the batch, after the rows' one-second guard. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Intent tapRow(Activity host, RecyclerView.Adapter adapter, int clickable) {
        // Moves the shadow clock, not real time, so a tap made right after a previous one in the
        // same test still counts.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // The adapter is not attached to any RecyclerView, so a bare FrameLayout serves as the
        // parent. Only position 0 is built, so the adapter must hold at least one item.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(host), adapter.getItemViewType(0));
        // Binding is what gives the row its data and click listener; a created but unbound holder
        // would do nothing on click.
        adapter.bindViewHolder(holder, 0);
        holder.itemView.findViewById(clickable).performClick();
        // Null when the click started nothing, which the session-less case asserts.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void batchRowOpensTheDetailsWithTheBatchOverview() throws Exception {
        // A synchronous fetch of the seeded batch by objectId; it throws if the backend has no
        // such row.
        ParseObject batch = ParseQuery.getQuery("cloudacademy_Batch").get("DemoBatch1");
        // A plain Activity hosts the adapter, so the intent the row starts is recorded on this
        // activity's shadow.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = tapRow(home, new BatchAdapter(Collections.singletonList(batch), home), R.id.layout_main);
        assertEquals("DemoBatch1", intent.getStringExtra("batchId"));
        assertEquals("DemoSess01", intent.getStringExtra("sessionId"));
        assertEquals("Mon, Wed, Fri", intent.getStringExtra("batchDays"));

        // Tab 0 is the overview.
        BatchDetailsAct details = open(intent, "DemoCust01", 0);
        TextView title = details.findViewById(R.id.tvTitle);
        // The title is filled in asynchronously, so the test polls until it has text.
        Callbacks.waitUntil(() -> title.length() > 0);
        assertEquals("Morning batch", title.getText().toString());
        String screen = shown(details);
        // All three tab labels must be on screen together.
        assertTrue(screen, screen.contains("Overview") && screen.contains("Attendance") && screen.contains("Homework"));
        assertTrue(screen, screen.contains("Days: Mon, Wed, Fri"));
        // The back arrow should only finish the activity.
        details.findViewById(R.id.ivBackArrow).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void batchListRowPassesTheSameAndABatchWithoutSessionOpensNothing() throws Exception {
        ParseObject batch = ParseQuery.getQuery("cloudacademy_Batch").get("DemoBatch1");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = tapRow(list, new BatchListAdapter(Collections.singletonList(batch), list), R.id.cvBatch);
        assertEquals("DemoSess01", intent.getStringExtra("sessionId"));
        assertEquals("Mon, Wed, Fri", intent.getStringExtra("batchDays"));

        // Removes the pointer on the local object only; nothing is saved. The adapter then sees a
        // batch with no session.
        batch.remove("Session");
        // The BatchAdapter row starts no activity for such a batch and shows the generic error
        // toast instead.
        assertNull(tapRow(list, new BatchAdapter(Collections.singletonList(batch), list), R.id.layout_main));
        assertEquals(context.getString(R.string.msg_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void overviewWithoutBatchIdShowsTheError() {
        // An empty batch id stands for a missing one; the overview must report the error rather
        // than load.
        open(batchIntent(""), "DemoCust01", 0);
        assertTrue(ShadowToast.showedToast(context.getString(R.string.msg_error)));
    }

    /**
     * Reads a text view's current text by id. The attendance counters are read this way.
     */
    private static String count(Activity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    /**
     * Matches a calendar day cell by its number text. The first match in tree order is taken.
     */
    private static TextView day(MaterialCalendarView calendar, int day) {
        return find(calendar, String.valueOf(day));
    }

    /** The first text view under v showing the text. */
    private static TextView find(View v, String text) {
        // contentEquals compares characters, so a day label carrying colour spans still matches
        // its plain number.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        // Depth-first search: the loop only runs for view groups, and it stops at the first
        // descendant that matches.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        // Null when nothing matches. Callers dereference the result directly, so a missing day
        // fails with an exception.
        return null;
    }

    /** The colour a decorator gave the day's text, or 0. */
    private int colour(MaterialCalendarView calendar, int dayOfMonth) {
        // The day's label may be a Spanned carrying a decorator's colour; plain text means no
        // decorator applied.
        CharSequence text = day(calendar, dayOfMonth).getText();
        ForegroundColorSpan[] spans = text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class) : new ForegroundColorSpan[0];
        // Uses the last ForegroundColorSpan that getSpans returns. No span gives 0, which the
        // November test uses for an undecorated day 3.
        return spans.length == 0 ? 0 : spans[spans.length - 1].getForegroundColor();
    }

    /** Swipes the calendar a month back (right) or on (left), a second after the last change. */
    private static void swipe(MaterialCalendarView calendar, boolean back) {
        // Each swipe moves the clock a second first, so consecutive swipes are not merged or
        // ignored.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        // Back moves the finger from x 100 to 600, rightwards, which pages to the previous month;
        // forward reverses it. y stays at 300.
        float from = back ? 100 : 600, to = back ? 600 : 100;
        // All three events share down time t, and event times step 50 ms apart, forming one
        // continuous drag.
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 300, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, 300, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, 300, 0));
    }

    /** Opens the attendance tab and swipes back to the month, letting each month's load finish. */
    private BatchDetailsAct attendanceOf(String customerId, int year, int month) {
        // Tab 1 is the attendance calendar.
        BatchDetailsAct details = open(batchIntent("DemoBatch1"), customerId, 1);
        MaterialCalendarView calendar = details.findViewById(R.id.calendarView);
        // The wait ends either on any toast (error or no data) or on the present-days count being
        // filled.
        Callbacks.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null || count(details, R.id.tvPresentDays).length() > 0);
        // The calendar is taken to start on the current month, so this tracks which month is
        // shown.
        Calendar shown = Calendar.getInstance();
        // Months are compared as year*12 + month. December 2026 is 2026*12 + 11 = 24323, and each
        // pass lowers the shown value by one until it reaches the target. A target at or after the
        // current month needs no swipe.
        while (shown.get(Calendar.YEAR) * 12 + shown.get(Calendar.MONTH) > year * 12 + month) {
            // Both signals are cleared first, so the wait below can only be satisfied by the new
            // month's load and not by the previous one's.
            ShadowToast.reset();
            ((TextView) details.findViewById(R.id.tvPresentDays)).setText("");
            swipe(calendar, true);
            Callbacks.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null || count(details, R.id.tvPresentDays).length() > 0);
            // Keeps the tracked month in step with the swipe just made.
            shown.add(Calendar.MONTH, -1);
        }
        return details;
    }

    @Test
    public void attendanceMarksTheSignedInStudentsDaysOfTheMonth() {
        BatchDetailsAct details = attendanceOf("DemoCust01", 2026, Calendar.DECEMBER);
        MaterialCalendarView calendar = details.findViewById(R.id.calendarView);
        // Seeded December for DemoCust01: two present days, one absent. Holidays read "--" in a
        // month that has data.
        assertEquals("2", count(details, R.id.tvPresentDays));
        assertEquals("1", count(details, R.id.tvAbsentDays));
        assertEquals("--", count(details, R.id.tvHolidays));
        assertEquals("Mon, Wed, Fri", count(details, R.id.tvBatchDays));
        int green = context.getColor(R.color.green), red = context.getColor(R.color.red);
        // Days 1 and 2 are green (present) and day 3 is red (absent), matching the 2/1 counts
        // above.
        assertEquals(green, colour(calendar, 1));
        assertEquals(green, colour(calendar, 2));
        assertEquals(red, colour(calendar, 3));
        assertTrue(shown(details).contains("December 2026"));
    }

    @Test
    public void attendanceOfAnotherStudentShowsOnlyTheirs() {
        // Same batch and month, but DemoCust02's records give 0 present and 1 absent. Day 2, green
        // for DemoCust01, is red here.
        BatchDetailsAct details = attendanceOf("DemoCust02", 2026, Calendar.DECEMBER);
        assertEquals("0", count(details, R.id.tvPresentDays));
        assertEquals("1", count(details, R.id.tvAbsentDays));
        assertEquals(context.getColor(R.color.red), colour(details.findViewById(R.id.calendarView), 2));
    }

    @Test
    public void swipingBackLoadsThatWholeMonthAndAnEmptyMonthSaysSo() {
        BatchDetailsAct details = attendanceOf("DemoCust01", 2026, Calendar.NOVEMBER);
        MaterialCalendarView calendar = details.findViewById(R.id.calendarView);
        // After one swipe from December, the calendar's current date is the first of November.
        assertEquals(new GregorianCalendar(2026, Calendar.NOVEMBER, 1).getTime(), calendar.getCurrentDate().getDate());
        assertEquals("1", count(details, R.id.tvPresentDays));
        assertEquals("0", count(details, R.id.tvAbsentDays));
        // November's single present day is the 30th. Day 3 has no decorator, so colour returns 0.
        assertEquals(context.getColor(R.color.green), colour(calendar, 30));
        assertEquals(0, colour(calendar, 3));

        ShadowToast.reset();
        // One more swipe back reaches October, which has no seeded attendance.
        swipe(calendar, true);
        Callbacks.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.msg_no_data_found), ShadowToast.getTextOfLatestToast());
        // An empty month shows "---" placeholders, unlike the "--" holidays value of a month with
        // data.
        assertEquals("---", count(details, R.id.tvPresentDays));
        assertEquals("---", count(details, R.id.tvHolidays));
    }

    @Test
    public void twoQuickTapsBackLoadTheMonthTheyEndOn() {
        BatchDetailsAct details = attendanceOf("DemoCust01", 2026, Calendar.DECEMBER);
        MaterialCalendarView calendar = details.findViewById(R.id.calendarView);
        // Moves the clock once; the two calls below then happen with no time between them.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ShadowToast.reset();
        // Two back steps in a row: the counts first pass through November's result and must end on
        // October's.
        calendar.goToPrevious();
        calendar.goToPrevious();
        Callbacks.waitUntil(() -> "1".equals(count(details, R.id.tvPresentDays))); // November
        // Runs main-looper work posted up to 300 ms ahead, so the later load can land.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Callbacks.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.msg_no_data_found), ShadowToast.getTextOfLatestToast());
        assertEquals("---", count(details, R.id.tvPresentDays)); // October
    }

    @Test
    public void futureDaysAreDisabledAndAFutureMonthIsRefused() {
        // Uses the real current date, so the days checked here shift with the run date.
        Calendar today = Calendar.getInstance();
        BatchDetailsAct details = attendanceOf("DemoCust01", today.get(Calendar.YEAR), today.get(Calendar.MONTH));
        MaterialCalendarView calendar = details.findViewById(R.id.calendarView);
        assertTrue(day(calendar, today.get(Calendar.DAY_OF_MONTH)).isEnabled());
        // On the last day of the month there is no next day in this month to check.
        if (today.get(Calendar.DAY_OF_MONTH) < today.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            assertFalse(day(calendar, today.get(Calendar.DAY_OF_MONTH) + 1).isEnabled());
        }

        ShadowToast.reset();
        swipe(calendar, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // A forward swipe into the coming month is refused with a toast and no load: the counts
        // read "0".
        assertEquals(context.getString(R.string.future_date_restrict), ShadowToast.getTextOfLatestToast());
        assertEquals("0", count(details, R.id.tvPresentDays));
        assertEquals("0", count(details, R.id.tvAbsentDays));
        // Day 1 of the current month is never after today and is enabled there, so a disabled day
        // 1 shows the days now displayed all lie ahead.
        assertFalse(day(calendar, 1).isEnabled());
    }

    @Test
    public void attendanceOfflineSaysSo() {
        // No active network means the device is offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open(batchIntent("DemoBatch1"), "DemoCust01", 1);
        // The network error is checked immediately after open, with no wait.
        assertEquals(context.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void seeAllHolidaysOpensTheHolidaysOfTheShownMonth() {
        BatchDetailsAct details = attendanceOf("DemoCust01", 2026, Calendar.DECEMBER);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // The clock was moved a second before this tap, as for the other taps.
        details.findViewById(R.id.tvSeeAllHolidays).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(HolidaysActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("DemoBatch1", intent.getStringExtra("batchId"));
        // The range runs from the first of the shown month to the first of the next: December 2026
        // gives 1 December 2026 to 1 January 2027, crossing the year.
        assertEquals(new GregorianCalendar(2026, Calendar.DECEMBER, 1).getTime(), intent.getSerializableExtra("monthFirstDay"));
        assertEquals(new GregorianCalendar(2027, Calendar.JANUARY, 1).getTime(), intent.getSerializableExtra("monthLastDay"));

        // The captured intent is fed straight into HolidaysActivity, so its extras are exactly
        // what the details screen sent.
        HolidaysActivity holidays = Robolectric.buildActivity(HolidaysActivity.class, intent).setup().get();
        RecyclerView list = holidays.findViewById(R.id.recycler_holidays);
        Callbacks.waitUntil(() -> list.getAdapter() != null);
        // Holiday dates are shown as day-month-year with dashes.
        assertTrue(shown(holidays).contains("25-12-2026"));
    }

    /**
     * Waits for the homework list's adapter, then lays the screen out so its rows exist as views.
     */
    private static RecyclerView homework(BatchDetailsAct details) {
        RecyclerView list = details.findViewById(R.id.rvHomeWork);
        Callbacks.waitUntil(() -> list.getAdapter() != null);
        shown(details);
        return list;
    }

    @Test
    public void homeworkListsTheBatchsWorkAndAnAttachmentDownloadsThenOpens() throws Exception {
        // With storage granted, tapping an attachment downloads it; the last test covers the
        // ungranted case.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // public folders inside external storage, as on a device (Robolectric keeps them apart)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Tab 2 is homework.
        BatchDetailsAct details = open(batchIntent("DemoBatch1"), "DemoCust01", 2);
        RecyclerView list = homework(details);
        String screen = shown(details);
        // One item has an attachment and a date. The other shows the no-attachment label instead
        // of a file name.
        assertTrue(screen, screen.contains("Algebra worksheet") && screen.contains("07-12-2026") && screen.contains("sheet1.pdf"));
        assertTrue(screen, screen.contains("Read chapter 2") && screen.contains(context.getString(R.string.lbl_no_attachment)));

        // Climbs from the title text to the row's root, the direct child of the RecyclerView,
        // which is where the click is sent.
        View row = find(list, "Algebra worksheet");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        row.performClick();
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The first request handed to DownloadManager points at the worksheet file on the
        // backend's media path.
        assertEquals("http://127.0.0.1:1337/media/homework/worksheet1.pdf", shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
        assertEquals("Homework is downloading...", ShadowToast.getTextOfLatestToast());
        // Once the download is requested, the row hides its download icon.
        assertEquals(View.GONE, row.findViewById(R.id.ivDownload).getVisibility());

        // An empty file is placed where the download would land, so the next tap finds it already
        // present.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "worksheet1.pdf");
        file.getParentFile().mkdirs();
        // createNewFile is false if a previous run left the file, so an existing file also passes.
        assertTrue(file.createNewFile() || file.exists());
        try {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            row.performClick();
            // With the file present, the second tap opens it in a viewer as a PDF instead of
            // downloading again.
            Intent view = shadowOf(details).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("application/pdf", view.getType());
        } finally {
            // The file is removed even when an assertion fails, so later runs start without it.
            file.delete();
        }
    }

    @Test
    public void homeworkAttachmentWithoutStoragePermissionAsksForIt() {
        // No permissions are granted in this test, so the same tap takes the request path.
        BatchDetailsAct details = open(batchIntent("DemoBatch1"), "DemoCust01", 2);
        View row = find(homework(details), "Algebra worksheet");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // Clears earlier intents, so the null check at the end covers only this tap.
        shadowOf(details).clearNextStartedActivities();
        // The last permission request before the tap; a new request object after it proves the tap
        // asked.
        Object atStart = shadowOf(details).getLastRequestedPermission();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        row.performClick();
        assertNotSame(atStart, shadowOf(details).getLastRequestedPermission());
        assertTrue(shadowOf(details).getLastRequestedPermission().requestedPermissions.length > 0);
        // Asking for permission must not also start a viewer or anything else.
        assertNull(shadowOf(details).getNextStartedActivity());
    }
}
