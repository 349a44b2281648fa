/*
 * Drives the interactive-session screen under Robolectric against a live Parse backend. It checks
 * that the screen loads the meeting page into its WebView, records a use row and adds a quarter
 * hour to that row on each timer tick. Every test works on the use rows of one video pointer,
 * which setUp and tearDown delete, so each test starts with none of them. setUp also logs in the
 * seeded user, stores the customer id and email the screen reads from preferences, and grants
 * camera and microphone. The helpers open the screen with the same extras the session lists send,
 * then poll the backend or the dialogs until the screen's asynchronous work has landed.
 */
package com.gallerex.elearning.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.gallerex.elearning.Callbacks;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseTestAccess;
import com.parse.ParseUser;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The interactive session: the web meeting and its charged use, started as the session lists start it. */
@RunWith(RobolectricTestRunner.class)
public class InteractiveVideoPlayActTest {

    /**
     * Application context used for preferences, intents and resource strings.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Logs in before the preferences are written so the screen finds a current user; the row's
        // UserId is later checked against this seeded user, DemoUser01.
        ParseUser.logIn("9876543210", "abc");
        PreferenceHelper prefs = new PreferenceHelper(context);
        prefs.putString("CustomerId", "DemoCust01");
        prefs.putString("Email_id", "student@example.com");
        // Both permissions are granted up front so the screen joins at once; the permission test
        // revokes camera to take the asking path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Clears rows left by an earlier run that stopped before its tearDown, since awaitUse and
        // the count assertions assume only this test's rows exist.
        deleteUses();
    }

    @After
    public void tearDown() throws Exception {
        deleteUses();
        // Parse state is reset only after the rows are deleted, because the delete still runs as
        // the logged-in user.
        ParseTestAccess.reset();
    }

    /**
     * Matches every use row that points at the one video this suite opens; callers narrow it
     * further, for example by HoursConsume.
     */
    private static ParseQuery<ParseObject> uses() {
        return ParseQuery.getQuery("elearning_InteractiveSessionUses")
                .whereEqualTo("VideosPtr", ParseObject.createWithoutData("elearning_Videos", "DemoIntrv2"));
    }

    private static void deleteUses() throws Exception {
        // One query fetches the list and one batch call deletes it; an empty list deletes nothing.
        ParseObject.deleteAll(uses().find());
    }

    /** As the session lists build it: the meeting id is the row's VideoUrl. */
    private InteractiveVideoPlayAct open(String meetingId) {
        return start(meetingId).get();
    }

    /**
     * Drives the activity through create, start and resume, and returns the controller so a test
     * can later pause, stop and destroy it.
     */
    private ActivityController<InteractiveVideoPlayAct> start(String meetingId) {
        Intent intent = new Intent(context, InteractiveVideoPlayAct.class).putExtra("videoId", meetingId)
                .putExtra("vObjectId", "DemoIntrv2").putExtra("VideoName", "Equations doubt class");
        return Robolectric.buildActivity(InteractiveVideoPlayAct.class, intent).setup();
    }

    /**
     * Polls until a use row with exactly this HoursConsume exists; getFirst throws when none
     * matches, which counts as not yet.
     */
    private static ParseObject awaitUse(double hours) {
        // A one-element array carries the result out of the lambda, which can only capture
        // effectively final locals.
        ParseObject[] use = new ParseObject[1];
        Callbacks.waitUntil(() -> {
            try {
                use[0] = uses().whereEqualTo("HoursConsume", hours).getFirst();
                return true;
            } catch (Exception e) {
                return false;
            }
        });
        return use[0];
    }

    private static String popupText() {
        // Waits for a dialog that has a tvTitle view, so a progress dialog shown first does not
        // satisfy the wait.
        Callbacks.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void sessionJoinsTheMeetingAndChargesItsUseEveryQuarterHour() {
        InteractiveVideoPlayAct screen = open("equations-doubts-101");
        WebView web = screen.findViewById(R.id.wv);
        // The page is loaded only after the screen's backend checks return, so the URL is polled
        // before it is asserted.
        Callbacks.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The URL is the meeting path plus the meeting id, with the stored email as the name
        // parameter; its @ is percent-encoded as %40.
        assertEquals("http://127.0.0.1:1337/meet/equations-doubts-101?name=student%40example.com", shadowOf(web).getLastLoadedUrl());

        // the screen's row gets its id first: a row the test loaded earlier would take that id
        Callbacks.waitUntil(() -> screen.interactiveSessionUse != null && screen.interactiveSessionUse.getObjectId() != null);
        // 0.25 hours is the first quarter hour, charged on joining.
        ParseObject use = awaitUse(0.25);
        assertEquals("DemoUser01", use.getParseObject("UserId").getObjectId());
        assertEquals("DemoCust01", use.getParseObject("CustomerPtr").getObjectId());
        assertEquals(1, use.getList("StartTime").size());
        // the next charge is armed when the save comes back to the screen, after the row is stored
        long armed = SystemClock.uptimeMillis() + Duration.ofMinutes(15).toMillis();
        Callbacks.waitUntil(() -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() >= armed);
        // Idling the paused main looper through fifteen minutes runs the charge, taking 0.25 to
        // 0.5 and appending a second StartTime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertEquals(2, awaitUse(0.5).getList("StartTime").size());

        // Back opens a leave confirmation, and the loop is idled so the positive button's handler
        // finishes the screen before the check.
        screen.onBackPressed();
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void leavingBeforeTheQuarterHourLeavesNoChargePending() {
        ActivityController<InteractiveVideoPlayAct> left = start("equations-doubts-101");
        Callbacks.waitUntil(() -> left.get().interactiveSessionUse != null && left.get().interactiveSessionUse.getObjectId() != null);
        long armed = SystemClock.uptimeMillis() + Duration.ofMinutes(15).toMillis();
        Callbacks.waitUntil(() -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() >= armed);
        // Tearing the screen down before the quarter hour must take its armed charge off the main
        // looper.
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        // Duration.ZERO means nothing is left queued on the main looper once the fifteen minutes
        // have been idled through.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void anEarlierUseOfTheSessionIsChargedAgain() throws Exception {
        // A row seeded as if from an earlier session, with 1.75 hours already used.
        ParseObject earlier = new ParseObject("elearning_InteractiveSessionUses");
        earlier.put("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
        earlier.put("UserId", ParseUser.getCurrentUser());
        earlier.put("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", "DemoCust01"));
        earlier.put("VideosPtr", ParseObject.createWithoutData("elearning_Videos", "DemoIntrv2"));
        earlier.put("StartTime", Arrays.asList(new Date()));
        earlier.put("HoursConsume", 1.75);
        // Saved synchronously so the row has an id before the screen queries for it.
        earlier.save();

        open("equations-doubts-101");
        // The screen charges this row instead of creating one: 1.75 + 0.25 = 2.0 is found under
        // the same object id, and a count of 1 rules out a second row.
        assertEquals(earlier.getObjectId(), awaitUse(2.0).getObjectId());
        assertEquals(1, uses().count());
    }

    @Test
    public void withTooFewInstituteHoursTheSessionEnds() throws Exception {
        // The seeded institute hours row; 0.2 is less than the 0.25 that joining would charge.
        ParseObject hours = ParseQuery.getQuery("elearning_InteractiveHours").get("DemoIntHr1");
        hours.put("Hours", 0.2);
        hours.save();
        // The finally block restores 20 hours even when an assertion fails, so later tests still
        // have enough hours.
        try {
            InteractiveVideoPlayAct screen = open("equations-doubts-101");
            assertEquals(context.getString(R.string.msg_inf_int_hours), popupText());
            // The popup's button ends the screen, and no use row is written.
            ShadowDialog.getLatestDialog().findViewById(R.id.btnViewCourse).performClick();
            assertTrue(screen.isFinishing());
            assertEquals(0, uses().count());
        } finally {
            hours.put("Hours", 20);
            hours.save();
        }
    }

    @Test
    public void anUnknownMeetingOrMissingExtrasShowAnError() {
        // A meeting id the backend does not know makes the screen toast the generic error and
        // leaves the WebView unloaded.
        InteractiveVideoPlayAct screen = open("no-such-meeting");
        Callbacks.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.error_something_went), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) screen.findViewById(R.id.wv)).getLastLoadedUrl());

        ShadowToast.reset();
        // An intent with no extras; the screen shows msg_error during setup itself, so no wait is
        // needed.
        Robolectric.buildActivity(InteractiveVideoPlayAct.class, new Intent(context, InteractiveVideoPlayAct.class)).setup();
        assertEquals(context.getString(R.string.msg_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutCameraPermissionItAsksThenJoinsOnceAllowed() {
        // Denying camera alone is enough for the screen to request permissions instead of joining.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        InteractiveVideoPlayAct screen = open("equations-doubts-101");
        Callbacks.waitUntil(() -> shadowOf(screen).getLastRequestedPermission() != null);
        // 105 is the request code the screen uses; the test passes it back below to deliver the
        // result.
        assertEquals(105, shadowOf(screen).getLastRequestedPermission().requestCode);
        assertNull(shadowOf((WebView) screen.findViewById(R.id.wv)).getLastLoadedUrl());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is set on the application first, then the result callback is called directly,
        // as the system would call it after the dialog.
        screen.onRequestPermissionsResult(105, new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(shadowOf((WebView) screen.findViewById(R.id.wv)).getLastLoadedUrl().contains("equations-doubts-101"));
        // its use is stored before the next test starts, which would otherwise find it
        Callbacks.waitUntil(() -> screen.interactiveSessionUse != null && screen.interactiveSessionUse.getObjectId() != null);
    }
}
