/*
 * Checks the YouTube-based VideoPlayAct and LiveVideoPlayAct under Robolectric, opening each with
 * the extras its list builds. Playback is driven by idling the main looper for simulated time.
 * setUp copies the YouTube key from the seeded soft config into saved preferences, and the tests
 * assert that each player fragment was given that key. The play_time label counts down the time
 * left, and the assertions follow it through play, pause, seek-bar drags, full screen and the
 * next-video list. Purchase checks, a blank key and restarting at the end are covered as well.
 */
package com.gallerex.elearning.activities;

import static com.gallerex.elearning.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.Callbacks;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.google.android.youtube.player.StandInPlayer;
import com.parse.ParseQuery;
import com.parse.ParseTestAccess;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The YouTube players: recorded videos and live sessions, started as their lists start them. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayersTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final PreferenceHelper prefs = new PreferenceHelper(context);
    /**
     * Read from the seeded soft config in setUp and compared with each player fragment's developer
     * key.
     */
    private String apiKey;

    @Before
    public void setUp() throws Exception {
        // what the start screen saves from the institute's soft config
        apiKey = ParseQuery.getQuery("elearning_SoftConfig").get("DemoSoftCf").getString("YoutubeAPIKey");
        // Only YoutubeAPIKey is saved, replacing any soft config an earlier test stored.
        prefs.putString("SoftConfigSavedData", new JSONObject().put("YoutubeAPIKey", apiKey).toString());
        prefs.putString("CustomerId", "DemoCust01");
        // the rows ignore taps within two seconds of the last one, and of the clock's start
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
    }

    @After
    public void tearDown() {
        ParseTestAccess.reset();
    }

    /** As the lists build it; a live session's carries no paid type. */
    private static Intent video(String videoUrl, String name, String paidType) {
        // For a null paidType the VideoPaidType extra is left out entirely rather than put as
        // null.
        Intent intent = paidType == null ? new Intent() : new Intent().putExtra("VideoPaidType", paidType);
        return intent.putExtra("courseId", "DemoCour01")
                .putExtra("CourseTitle", "Algebra Basics").putExtra("SubjectId", "DemoSubj01")
                .putExtra("SubjectName", "Equations").putExtra("VideoUrl", videoUrl)
                .putExtra("VideoName", name).putExtra("VideoDesc", "About " + name);
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass points the shared extras at whichever player class the test opens.
        return Robolectric.buildActivity(screen, intent.setClass(context, screen)).setup().get();
    }

    private static RecyclerView awaitList(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.rvVideos);
        // Waits for the next-video list's adapter, then calls shown so its rows are on screen
        // before tests read them with getChildAt.
        Callbacks.waitUntil(() -> list.getAdapter() != null);
        shown(screen);
        return list;
    }

    private static void play(Duration time) {
        // Idling the main looper for this long advances the simulated clock and runs what the
        // player scheduled in that time.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static void drag(SeekBar seekBar, int percent) {
        // Calls the registered listener directly with fromUser true, as a user drag would; the
        // progress assertion later shows the screen setting the bar itself.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, percent, true);
    }

    @Test
    public void recordedVideoPlaysWithItsControlsAndOpensTheNextVideo() {
        VideoPlayAct screen = open(VideoPlayAct.class, video("ytLinearEq1", "Linear equations", "Free"));
        RecyclerView next = awaitList(screen);
        // Cast to StandInPlayer to read the loaded video id and whether it is playing.
        StandInPlayer player = (StandInPlayer) screen.youtubePlayer;
        assertEquals(apiKey, screen.playerFragment.getDeveloperKey());
        assertEquals("ytLinearEq1", player.getVideoId());
        String texts = shown(screen);
        assertTrue(texts, texts.contains("Linear equations") && texts.contains("Simultaneous equations"));
        // Starting from the free Linear equations, the next-video list has Simultaneous equations
        // but not Quadratic equations.
        assertFalse(texts.contains("Quadratic equations"));

        play(Duration.ofSeconds(5));
        TextView time = screen.findViewById(R.id.play_time);
        // Five seconds in, 09:55 is left. Pausing with play_video and idling five more seconds
        // keeps the label there.
        assertEquals("09:55", time.getText().toString());
        screen.findViewById(R.id.play_video).performClick();
        play(Duration.ofSeconds(5));
        assertFalse(player.isPlaying());
        assertEquals("09:55", time.getText().toString());
        // Dragging to 50 and resuming for one second: half of 10:00 is 05:00, one more second
        // leaves 04:59, and the bar still reads 50.
        drag(screen.findViewById(R.id.video_seekbar), 50);
        screen.findViewById(R.id.play_video).performClick();
        play(Duration.ofSeconds(1));
        assertEquals("04:59", time.getText().toString());
        assertEquals(50, ((SeekBar) screen.findViewById(R.id.video_seekbar)).getProgress());

        // Full screen requests landscape and hides the list; small screen brings back portrait and
        // the list.
        screen.findViewById(R.id.ivFullScreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        assertEquals(View.GONE, screen.findViewById(R.id.llVideoListInfo).getVisibility());
        screen.findViewById(R.id.ivSmallScreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llVideoListInfo).getVisibility());

        // Tapping a next-video row starts a new player for result with that video's URL and
        // finishes this one.
        next.getChildAt(0).findViewById(R.id.cvVideo).performClick();
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("ytSimultEq1", started.getStringExtra("VideoUrl"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void liveSessionPlaysWithItsControlsAndListsTheOtherSessions() {
        LiveVideoPlayAct screen = open(LiveVideoPlayAct.class, video("ytLiveRev01", "Live: equations revision", null));
        awaitList(screen);
        StandInPlayer player = (StandInPlayer) screen.player;
        assertEquals(apiKey, screen.youTubeFragment.getDeveloperKey());
        assertEquals("ytLiveRev01", player.getVideoId());
        String texts = shown(screen);
        assertTrue(texts, texts.contains("Live: problem solving"));

        // Three seconds leave 09:57. After a pause, a drag to 90 percent is 540 of 600 seconds,
        // and two more seconds of play leave 00:58.
        play(Duration.ofSeconds(3));
        TextView time = screen.findViewById(R.id.play_time);
        assertEquals("09:57", time.getText().toString());
        screen.findViewById(R.id.play_video).performClick();
        play(Duration.ofSeconds(1));
        assertFalse(player.isPlaying());
        drag(screen.findViewById(R.id.video_seekbar), 90);
        screen.findViewById(R.id.play_video).performClick();
        play(Duration.ofSeconds(2));
        assertEquals("00:58", time.getText().toString());

        screen.findViewById(R.id.ivFullScreen).performClick();
        // Back unwinds one level at a time: extra large back to full screen with controls, then
        // full screen back to portrait with the list, and only then it finishes.
        screen.findViewById(R.id.ivExtraLarge).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.video_control).getVisibility());
        screen.onBackPressed();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.video_control).getVisibility());
        screen.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llVideoListInfo).getVisibility());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void liveSessionRowOpensThatSession() {
        LiveVideoPlayAct screen = open(LiveVideoPlayAct.class, video("ytLiveRev01", "Live: equations revision", null));
        // Row 0 of the live list is the other session, whose tap replaces this screen.
        awaitList(screen).getChildAt(0).findViewById(R.id.cvVideo).performClick();
        assertEquals("ytLiveSolve", shadowOf(screen).getNextStartedActivityForResult().intent.getStringExtra("VideoUrl"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void paidVideoPlaysOnlyWhenItsCourseIsBought() {
        // DemoCust02 owns no course, so the paid row is locked and its tap leads to the purchase
        // popup.
        prefs.putString("CustomerId", "DemoCust02");
        VideoPlayAct screen = open(VideoPlayAct.class, video("ytLinearEq1", "Linear equations", "Paid"));
        RecyclerView next = awaitList(screen);
        assertEquals(View.VISIBLE, next.getChildAt(0).findViewById(R.id.rlLocked).getVisibility());
        next.getChildAt(0).findViewById(R.id.cvVideo).performClick();
        // the purchase popup, not the progress dialog shown while the purchase is checked
        Callbacks.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnViewCourse) != null);
        // While the popup shows, no screen has been started; View course returns RESULT_OK and
        // finishes.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        popup.findViewById(R.id.btnViewCourse).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        prefs.putString("CustomerId", "DemoCust01");
        screen = open(VideoPlayAct.class, video("ytLinearEq1", "Linear equations", "Paid"));
        awaitList(screen).getChildAt(0).findViewById(R.id.cvVideo).performClick();
        // screen is reassigned above, so the lambda needs this effectively final copy. The owner's
        // tap still passes the purchase check before the next video starts, so the test waits for
        // this screen to finish.
        VideoPlayAct first = screen;
        Callbacks.waitUntil(first::isFinishing);
        assertEquals("ytQuadratic", shadowOf(screen).getNextStartedActivityForResult().intent.getStringExtra("VideoUrl"));
    }

    @Test
    public void withoutTheKeyNothingPlaysAndBackCloses() {
        // With the key blanked in the saved soft config, both screens toast msg_error.
        prefs.putString("SoftConfigSavedData", "{\"YoutubeAPIKey\":\"\"}");
        for (Activity screen : new Activity[] {open(VideoPlayAct.class, video("ytLinearEq1", "Linear equations", "Free")),
                open(LiveVideoPlayAct.class, video("ytLiveRev01", "Live: equations revision", null))}) {
            assertEquals(context.getString(R.string.msg_error), ShadowToast.getTextOfLatestToast());
            play(Duration.ofSeconds(1));
            // Neither screen has a player after a second of idling, yet back still finishes it.
            assertNull(screen instanceof VideoPlayAct ? ((VideoPlayAct) screen).youtubePlayer : ((LiveVideoPlayAct) screen).player);
            screen.onBackPressed();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void recordedVideoStartsOverAtItsEnd() {
        VideoPlayAct screen = open(VideoPlayAct.class, video("ytLinearEq1", "Linear equations", "Free"));
        // Waits until the player is assigned before seeking.
        Callbacks.waitUntil(() -> screen.youtubePlayer != null);
        // 99 percent is 594 of 600 seconds. Seven seconds of play pass the end, so the video
        // starts over and is playing again less than two seconds in.
        drag(screen.findViewById(R.id.video_seekbar), 99);
        play(Duration.ofSeconds(7));
        assertTrue(screen.youtubePlayer.isPlaying());
        assertTrue(screen.youtubePlayer.getCurrentTimeMillis() < 2000);
    }
}
