/*
 * Exercises VideosListAct and CourseVideoAdapter with seeded Parse videos. Lists are opened from
 * the intents that the subject list, a folder row or the home screen would send; the tests page
 * through them and tap rows to see which player or popup each leads to. setUp stores an
 * ascending-name sort in the saved soft config and a customer who owns the course, and it moves
 * the clock forward; tests change the customer or sort afterwards. Helpers find a row by video
 * name, scroll it into view, tap it, and report either the started intent or the purchase popup.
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
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.Callbacks;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.CourseVideoAdapter;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseTestAccess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** The video lists: a subject's videos, a folder, the free videos, and the course video rows. */
@RunWith(RobolectricTestRunner.class)
public class VideoListsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final PreferenceHelper prefs = new PreferenceHelper(context);

    @Before
    public void setUp() {
        // The list's order comes from DefaultVideoListSort in this saved JSON; one test later
        // switches it to alphadec and sees Kites move from last to first.
        prefs.putString("SoftConfigSavedData", "{\"DefaultVideoListSort\":\"alphaasc\"}");
        prefs.putString("CustomerId", "DemoCust01");
        // Rows ignore taps made within two seconds of the clock's start, so the clock moves on
        // three seconds before any test taps.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
    }

    @After
    public void tearDown() {
        ParseTestAccess.reset();
    }

    /** As the subject list opens it. */
    private static Intent subject() {
        return new Intent().putExtra("courseId", "DemoCour01").putExtra("SubjectId", "DemoSubj02")
                .putExtra("SubjectName", "Geometry");
    }

    private VideosListAct open(Intent intent) {
        // setClass lets one helper open both intents built here and intents started by a tapped
        // folder row. The wait ends once the first page is in the adapter.
        VideosListAct screen = Robolectric.buildActivity(VideosListAct.class, intent.setClass(context, VideosListAct.class)).setup().get();
        Callbacks.waitUntil(() -> screen.adapter != null);
        return screen;
    }

    /** Scrolls to the last row until no page is loading and no more come. */
    private static List<String> scrollToEnd(VideosListAct screen) {
        // The condition runs on every poll, so each poll scrolls to the current last row and calls
        // shown again, which lets the list ask for its next page. A null entry in videos must be
        // gone before the wait ends.
        Callbacks.waitUntil(() -> {
            screen.videoRecycler.scrollToPosition(screen.videos.size() - 1);
            shown(screen);
            return screen.isLoading && !screen.videos.contains(null);
        });
        return names(screen.videos);
    }

    private static List<String> names(List<ParseObject> videos) {
        List<String> names = new ArrayList<>();
        // A null entry stays a null name, so positions still line up with videos.
        for (ParseObject video : videos) names.add(video == null ? null : video.getString("VideoName"));
        return names;
    }

    private static View row(VideosListAct screen, String name) {
        // The row is found by the name's index among the videos loaded so far, so that name must
        // already be in the list.
        int position = names(screen.videos).indexOf(name);
        screen.videoRecycler.scrollToPosition(position);
        shown(screen);
        // Each lookup advances the clock three seconds, so the tap that usually follows is past
        // the two-second guard since the previous tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        return ((LinearLayoutManager) screen.videoRecycler.getLayoutManager()).findViewByPosition(position);
    }

    /** Taps a row: the screen it opens, or null when it shows a popup instead. */
    private static Intent tap(VideosListAct screen, String name) {
        // The dialog already showing is remembered so an older popup cannot end the wait. The wait
        // ends when a screen is started for a result or a different purchase popup appears.
        Dialog before = ShadowDialog.getLatestDialog();
        row(screen, name).findViewById(R.id.cvVideo).performClick();
        Callbacks.waitUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null || popup() != before);
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        // getNextStartedActivityForResult consumes the started intent, so each tap sees only its
        // own.
        return started == null ? null : started.intent;
    }

    /** The latest popup on the purchase layout. */
    private static Dialog popup() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog with the btnViewCourse button counts; any other dialog gives null.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btnViewCourse) != null ? dialog : null;
    }

    @Test
    public void subjectVideosComeTenAPageInTheSoftConfigOrder() {
        // The first page holds the ten earliest names in ascending order; the eleventh, Kites,
        // arrives only after scrolling.
        VideosListAct screen = open(subject());
        assertEquals(Arrays.asList("Angles", "Bisectors", "Circles", "Dilations", "Exercises", "Fractals", "Graphs",
                "Hexagons", "Isometries", "Joining points"), names(screen.videos));
        assertTrue(shown(screen).contains("Geometry"));
        // Dilations shows the locked overlay, and the folder Exercises has no play icon.
        assertEquals(View.VISIBLE, row(screen, "Dilations").findViewById(R.id.rlLocked).getVisibility());
        assertEquals(View.GONE, row(screen, "Exercises").findViewById(R.id.ivPlayVidIcon).getVisibility());
        // Scrolling to the end adds the one remaining video, for 11 in total.
        assertEquals(11, scrollToEnd(screen).size());
        assertEquals("Kites", screen.videos.get(10).getString("VideoName"));

        prefs.putString("SoftConfigSavedData", "{\"DefaultVideoListSort\":\"alphadec\"}");
        assertEquals("Kites", open(subject()).videos.get(0).getString("VideoName"));
    }

    @Test
    public void aTapOpensThePlayerOfTheVideosType() {
        VideosListAct screen = open(subject());
        // Each video's type decides its player and extras. Angles opens HLSVideoPlayAct as Hlss3
        // with its id, URL, subject and course title; Bisectors goes out as Vim; Circles carries
        // an OriginalFileURL; Fractals opens VideoPlayAct.
        Intent hls = tap(screen, "Angles");
        assertEquals(HLSVideoPlayAct.class.getName(), hls.getComponent().getClassName());
        assertEquals("Hlss3", hls.getStringExtra("type"));
        assertEquals("DemoGeo001", hls.getStringExtra("vObjectId"));
        assertEquals("demo-hls-1", hls.getStringExtra("VideoUrl"));
        assertEquals("Geometry", hls.getStringExtra("SubjectName"));
        assertEquals("Algebra Basics", hls.getStringExtra("CourseTitle"));
        assertEquals("Vim", tap(screen, "Bisectors").getStringExtra("type"));
        assertEquals("http://127.0.0.1:1337/media/original/circles.mp4", tap(screen, "Circles").getStringExtra("OriginalFileURL"));
        assertEquals(VideoPlayAct.class.getName(), tap(screen, "Fractals").getComponent().getClassName());

        // Tapping the folder starts another VideosListAct with ParentFolder set to the folder's
        // id. That list holds only its two entries, and its rows tap like any others.
        Intent folder = tap(screen, "Exercises");
        assertEquals("DemoGeo005", folder.getStringExtra("ParentFolder"));
        VideosListAct inside = open(folder);
        assertEquals(Arrays.asList("Exercise set 1", "Exercise set 2"), scrollToEnd(inside));
        assertEquals("Hlss3", tap(inside, "Exercise set 1").getStringExtra("type"));
    }

    @Test
    public void aPaidVideoPlaysOnlyWhenItsCourseIsBought() {
        prefs.putString("CustomerId", "DemoCust02");
        VideosListAct screen = open(subject());
        // DemoCust02 has not bought the course, so tapping the paid Dilations starts nothing and
        // shows the purchase popup. Its View course button returns RESULT_OK and closes the list.
        assertNull(tap(screen, "Dilations"));
        Dialog popup = popup();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.btnViewCourse).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        prefs.putString("CustomerId", "DemoCust01");
        // With the course owner stored again, the same row starts its player with the video's URL.
        assertEquals("dilations", tap(open(subject()), "Dilations").getStringExtra("VideoUrl"));
    }

    @Test
    public void freeVideosOfAllCoursesComeTenAPage() {
        // An intent with no course or subject lists free videos of all courses: ten on the first
        // page and twelve in all, without Dilations, Quadratic equations or Exercise set 1.
        VideosListAct screen = open(new Intent());
        assertEquals(10, screen.videos.size());
        List<String> all = scrollToEnd(screen);
        assertEquals(12, all.size());
        assertTrue(all.containsAll(Arrays.asList("Linear equations", "Angles", "Kites")));
        assertFalse(all.contains("Dilations") || all.contains("Quadratic equations") || all.contains("Exercise set 1"));
        assertTrue(shown(screen).contains(context.getString(R.string.lbl_videos)));
    }

    @Test
    public void courseVideoRowsOpenAsTheListDoes() throws Exception {
        // the free videos as the home screen asks for them, and a video of no course
        ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Videos").whereEqualTo("VideoPaidType", "Free")
                .whereEqualTo("SubjectsPtr", ParseObject.createWithoutData("elearning_Subjects", "DemoSubj02"))
                .whereEqualTo("ParentFolder", null).include("CoursePtr").include("SubjectsPtr").orderByAscending("VideoName");
        // The query gives the free, top-level videos of subject DemoSubj02 with their course and
        // subject fetched by name order. DemoHls001 is fetched without includes and appended as
        // the last row.
        List<ParseObject> videos = new ArrayList<>(query.find());
        videos.add(ParseQuery.getQuery("elearning_Videos").get("DemoHls001"));
        // A bare Activity hosts a horizontal RecyclerView with the adapter, so the rows are tested
        // outside VideosListAct. The text from shown(host) must hold both a video name and a
        // course title.
        Activity host = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new CourseVideoAdapter(videos, host));
        host.setContentView(list);
        String texts = shown(host);
        assertTrue(texts, texts.contains("Angles") && texts.contains("Algebra Basics"));

        // Row 0, Angles, starts the HLS player carrying the subject name, as the list screen does.
        list.getChildAt(0).performClick();
        Intent hls = shadowOf(host).getNextStartedActivity();
        assertEquals("Hlss3", hls.getStringExtra("type"));
        assertEquals("Geometry", hls.getStringExtra("SubjectName"));
        // Each later tap first moves the clock past the two-second tap guard.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        // Row 3 is the Exercises folder; it opens a list of that folder and keeps the Free paid
        // type.
        list.getChildAt(3).performClick();
        Intent folder = shadowOf(host).getNextStartedActivity();
        assertEquals("DemoGeo005", folder.getStringExtra("ParentFolder"));
        assertEquals("Free", folder.getStringExtra("VideoPaidType"));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        // The last row must be scrolled into view and laid out before findViewByPosition can
        // return it. Tapping it shows a dialog titled msg_course_not_exist.
        list.scrollToPosition(videos.size() - 1);
        shown(host);
        ((LinearLayoutManager) list.getLayoutManager()).findViewByPosition(videos.size() - 1).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle);
        assertEquals(context.getString(R.string.msg_course_not_exist), message.getText().toString());
    }
}
