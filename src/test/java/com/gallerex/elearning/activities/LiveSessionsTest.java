/*
 * Drives the live-session list of one subject under Robolectric against the seeded Parse backend,
 * checking which rows it shows and which screen or dialog a tap on a row leads to. A test makes a
 * seeded session count as started through startedNow, which records every object it edits so that
 * tearDown can put back the seeded start times for the next test. list builds the screen for a
 * given customer and waits for its adapter. tap clicks the row showing a title, and next waits for
 * and consumes the activity the screen starts. The last test opens ZoomActivity directly and
 * follows its meeting intent into MyMeetingActivity.
 */
package com.gallerex.elearning.activities;

import static com.gallerex.elearning.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.Callbacks;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseTestAccess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** Live sessions: the list, its players, and joining a meeting through the SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveSessionsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final PreferenceHelper prefs = new PreferenceHelper(context);
    /**
     * moved and starts are parallel lists: index i of starts holds the original StartDateTime of
     * the object at index i of moved, and tearDown relies on that pairing when it restores them.
     */
    private final ArrayList<ParseObject> moved = new ArrayList<>();
    private final ArrayList<Date> starts = new ArrayList<>();

    @Before
    public void setUp() {
        // These two values make up the display name a meeting is joined with, which the second
        // test checks.
        prefs.putString("First_name", "Demo Student");
        prefs.putString("Mob_no", "9876543210");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
    }

    @After
    public void tearDown() throws Exception {
        // Restores the original start times in the order they were moved and saves each one, so a
        // session shown as started in one test is back at its seeded time for the next.
        for (int i = 0; i < moved.size(); i++) {
            moved.get(i).put("StartDateTime", starts.get(i));
            moved.get(i).save();
        }
        ParseTestAccess.reset();
    }

    /** Starts the session ten minutes ago (restored after the test). */
    private void startedNow(String id) throws Exception {
        // The object is fetched by id from elearning_Videos; a missing id makes get throw and
        // fails the test before anything is recorded.
        ParseObject session = ParseQuery.getQuery("elearning_Videos").get(id);
        starts.add(session.getDate("StartDateTime"));
        moved.add(session);
        // 600_000 ms is ten minutes, so the session's start lies ten minutes before the current
        // clock time.
        session.put("StartDateTime", new Date(System.currentTimeMillis() - 600_000L));
        session.save();
    }

    private LiveSessionsVListAct list(String customerId) {
        // Written before the activity is built, so each call can open the list for a different
        // customer: the second test uses one who bought the course and one who did not.
        prefs.putString("CustomerId", customerId);
        Intent intent = new Intent(context, LiveSessionsVListAct.class)
                .putExtra("courseId", "DemoCour01").putExtra("SubjectId", "DemoSubj01").putExtra("SubjectName", "Equations");
        LiveSessionsVListAct list = Robolectric.buildActivity(LiveSessionsVListAct.class, intent).setup().get();
        RecyclerView sessions = list.findViewById(R.id.rvSessions);
        // Rows come from an asynchronous query, so the method waits until the list has an adapter
        // before handing the screen back.
        Callbacks.waitUntil(() -> sessions.getAdapter() != null);
        return list;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void tap(LiveSessionsVListAct list, String name) {
        RecyclerView sessions = list.findViewById(R.id.rvSessions);
        RecyclerView.Adapter adapter = sessions.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is bound into a fresh holder of view type 0 inside a throwaway
            // FrameLayout, because the list has not been laid out and has no visible rows to
            // search; the first position whose row holds the text gets the click.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(list), 0);
            adapter.bindViewHolder(holder, i);
            ArrayList<View> found = new ArrayList<>();
            holder.itemView.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                holder.itemView.findViewById(R.id.cvVideo).performClick();
                return;
            }
        }
        // Reached only when no position shows the text, so a missing title fails the test with
        // that title in the message.
        throw new AssertionError("no row shows " + name);
    }

    private static Intent next(LiveSessionsVListAct list) {
        // peek waits without consuming; get then takes the intent off the queue, so a later call
        // sees only the next start.
        Callbacks.waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void subjectListShowsItsSessionsAndAStartedOneOpensTheLivePlayer() throws Exception {
        // Only DemoLive01 is moved; the problem-solving session keeps its seeded start and so
        // answers a tap with the start-time dialog instead of a player.
        startedNow("DemoLive01");
        LiveSessionsVListAct list = list("DemoCust01");
        String screen = shown(list);
        assertTrue(screen, screen.contains("Equations") && screen.contains("Live: equations revision") && screen.contains("Live class: graphs"));
        assertFalse(screen, screen.contains("Doubt-clearing session"));

        tap(list, "Live: problem solving");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(dialogShows("This session starts at"));

        // Moves the clock on before the second tap, so the two taps never fall on the same clock
        // time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        tap(list, "Live: equations revision");
        Intent player = next(list);
        assertEquals(LiveVideoPlayAct.class.getName(), player.getComponent().getClassName());
        // The player gets the session's video link and the subject name taken from the list's
        // intent.
        assertEquals("ytLiveRev01", player.getStringExtra("VideoUrl"));
        assertEquals("Equations", player.getStringExtra("SubjectName"));
    }

    @Test
    public void boughtMeetingJoinsWithTheMaskedNameAndUnboughtAsksForThePurchase() throws Exception {
        // DemoZoom01 is the graphs class that both customers tap below.
        startedNow("DemoZoom01");
        LiveSessionsVListAct list = list("DemoCust01");
        tap(list, "Live class: graphs");
        Intent meeting = next(list);
        assertEquals(MyMeetingActivity.class.getName(), meeting.getComponent().getClassName());
        assertEquals("85012345678", meeting.getStringExtra("meetingNo"));
        assertEquals("graphs42", meeting.getStringExtra("password"));
        // The display name is the first name followed, in brackets, by the phone with only its
        // first two and last two digits left: 9876543210 becomes 98******10.
        assertEquals("Demo Student(98******10)", meeting.getStringExtra("displayName"));

        // A second list for a customer without the course; the same tap now raises a dialog, and
        // the test waits for its view-course button before clicking it.
        LiveSessionsVListAct unbought = list("DemoCust02");
        tap(unbought, "Live class: graphs");
        Callbacks.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnViewCourse) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnViewCourse).performClick();
        Intent course = next(unbought);
        assertEquals(CourseDetailsAct.class.getName(), course.getComponent().getClassName());
        // The course screen gets the courseId the list was opened with.
        assertEquals("DemoCour01", course.getStringExtra("courseId"));
    }

    @Test
    public void zoomScreenJoinsAsTheEmailWithoutAPhoneAndTheMeetingBlocksScreenshots() {
        // With an empty name and phone and an email set, the meeting is joined under the email.
        prefs.putString("First_name", "");
        prefs.putString("Mob_no", "");
        prefs.putString("Email_id", "student@example.com");
        Intent intent = new Intent(context, ZoomActivity.class)
                .putExtra("meetingId", "85012345678").putExtra("meetingPasscode", "graphs42").putExtra("meetingTitle", "Live class: graphs");
        ZoomActivity zoom = Robolectric.buildActivity(ZoomActivity.class, intent).setup().get();
        assertTrue(shown(zoom).contains("Live class: graphs"));
        // ZoomActivity starts the meeting screen by itself after setup, with no tap.
        Callbacks.waitUntil(() -> shadowOf(zoom).peekNextStartedActivity() != null);
        Intent meeting = shadowOf(zoom).getNextStartedActivity();
        assertEquals("student@example.com", meeting.getStringExtra("displayName"));
        assertEquals("graphs42", meeting.getStringExtra("password"));

        // The meeting screen is built from the very intent ZoomActivity started, and then its
        // window flags are read.
        MyMeetingActivity screen = Robolectric.buildActivity(MyMeetingActivity.class, meeting).setup().get();
        int flags = screen.getWindow().getAttributes().flags;
        // A nonzero FLAG_SECURE bit means the window is marked secure, which blocks screenshots.
        assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Searches the latest dialog's whole decor view, so the text is found whichever view of the
     * dialog holds it; it does not check that the dialog is showing.
     */
    private static boolean dialogShows(String text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
