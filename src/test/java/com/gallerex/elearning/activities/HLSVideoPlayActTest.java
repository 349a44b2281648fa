/*
 * Drives HLSVideoPlayAct through Robolectric with intents shaped like the video list's rows, and
 * checks which URI the static player ends up playing for each video type. The controller, a
 * loopback HttpServer and a saved format row are kept in fields so tearDown can dispose of
 * whichever a test created. setUp empties FileProvider's static cache, so content URIs resolve
 * against the current test's files folder. The download tests serve bytes locally, pick a size
 * from the dialog, then wait for the file, the pinned local datastore row and the content URI. The
 * last test seeds such a download and goes through VideosDownloadedAct to play it offline and
 * delete it.
 */
package com.gallerex.elearning.activities;

import static com.gallerex.elearning.Screens.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.Spinner;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.Callbacks;
import com.gallerex.elearning.NSG.R;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseTestAccess;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The HLS, hosted and original video player, its downloads, and the downloaded videos. */
@RunWith(RobolectricTestRunner.class)
public class HLSVideoPlayActTest {

    /**
     * a Vim-type video's VideoUrl; the player is expected to play this exact string rather than a
     * URL built from it.
     */
    private static final String VIM = "http://127.0.0.1:1337/media/vim/1001/play.m3u8";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * holds only the last screen opened, because open overwrites it, so tests that open several
     * screens must destroy the earlier ones themselves.
     */
    private ActivityController<HLSVideoPlayAct> controller;
    /**
     * set only by serve; stop(0) in tearDown stops it without waiting for open exchanges.
     */
    private HttpServer server;
    /**
     * the format row saved to the backend by the download test, deleted after the test so it does
     * not stay there.
     */
    private ParseObject formats;

    @After
    public void tearDown() throws Exception {
        // finishes the last screen's lifecycle in order before the server it may still be reading
        // from is stopped.
        if (controller != null) controller.pause().stop().destroy();
        if (server != null) server.stop(0);
        if (formats != null) formats.delete();
        ParseTestAccess.reset();
    }

    @Before
    public void setUp() throws Exception {
        // the file provider keeps the files folder of the first test that asked; each test has its own
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it must be made accessible and then read with a
        // null receiver before it can be cleared.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** As the video list builds it for a row of the Geometry subject. */
    private static Intent video(String objectId, String type, String name, String videoUrl) {
        // every row shares the same course and subject extras, and VideoDesc is the subject plus
        // the lowercased name, so "Angles" gives "Geometry: angles", which the first test looks
        // for on screen.
        Intent intent = new Intent().putExtra("type", type).putExtra("vObjectId", objectId)
                .putExtra("courseId", "DemoCour01").putExtra("CourseTitle", "Algebra Basics")
                .putExtra("SubjectId", "DemoSubj02").putExtra("SubjectName", "Geometry").putExtra("VideoUrl", videoUrl)
                .putExtra("VideoName", name).putExtra("VideoDesc", "Geometry: " + name.toLowerCase());
        // only Original videos carry OriginalFileURL; the other types play from what VideoUrl
        // leads to.
        return type.equals("Original") ? intent.putExtra("OriginalFileURL", "http://127.0.0.1:1337/media/original/circles.mp4") : intent;
    }

    private HLSVideoPlayAct open(Intent intent) {
        // setClass points the caller's intent at the activity, so video() needs no component, and
        // setup() takes the screen through create, start and resume before returning it.
        controller = Robolectric.buildActivity(HLSVideoPlayAct.class, intent.setClass(context, HLSVideoPlayAct.class)).setup();
        return controller.get();
    }

    private static String playing() {
        // reads the static player directly and throws a NullPointerException while no player
        // exists, so callers wait for the player or use a type that builds it during setup.
        return HLSVideoPlayAct.player.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    private static void doubleTap(View view) throws InterruptedException {
        view.performClick();
        view.performClick();
        // the pause keeps consecutive double taps from running together; a single click followed
        // by the same pause changes nothing, as the speed test checks.
        Thread.sleep(400);
    }

    /** Serves the bytes of a video at /sd.mp4 on a free loopback port. */
    private String serve(byte[] video) throws Exception {
        // port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sd.mp4", exchange -> {
            // the exact length is sent, so the client reads the whole body rather than a chunked
            // stream.
            exchange.sendResponseHeaders(200, video.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(video);
            }
        });
        server.start();
        // only /sd.mp4 is served; callers append other paths to this base only to use them as
        // keys.
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Test
    public void eachTypeAsksItsSourceAndPlays() {
        // for Hlss3 the VideoUrl is a key, and the screen builds the master playlist from it and
        // keeps the 720p playlist as hdUrl.
        HLSVideoPlayAct screen = open(video("DemoGeo001", "Hlss3", "Angles", "demo-hls-1"));
        // the player is created asynchronously for this type, unlike Original, which is read right
        // after setup without waiting.
        Callbacks.waitUntil(() -> HLSVideoPlayAct.player != null);
        assertEquals("http://127.0.0.1:1337/media/hls/demo-hls-1/master.m3u8", playing());
        assertEquals("http://127.0.0.1:1337/media/hls/demo-hls-1/720p.m3u8", screen.hdUrl);
        String texts = shown(screen);
        assertTrue(texts, texts.contains("Angles") && texts.contains("Geometry: angles"));
        // destroyed here because the next open replaces the controller field that tearDown would
        // use.
        controller.pause().stop().destroy();

        screen = open(video("DemoGeo002", "Vim", "Bisectors", VIM));
        HLSVideoPlayAct vim = screen;
        // a Vim screen plays VideoUrl itself, then fetches its formats; the seeded backend has two
        // for this URL.
        Callbacks.waitUntil(() -> vim.formatList != null);
        assertEquals(VIM, playing());
        assertEquals(2, vim.formatList.length());
        controller.pause().stop().destroy();

        // Original plays OriginalFileURL and ignores the VideoUrl "circles".
        open(video("DemoGeo003", "Original", "Circles", "circles"));
        assertEquals("http://127.0.0.1:1337/media/original/circles.mp4", playing());
        controller.pause().stop().destroy();

        // a Vim video whose VideoUrl is "still-encoding" gives the encoding toast and leaves the
        // static player null.
        open(video("DemoGeo002", "Vim", "Bisectors", "still-encoding"));
        assertEquals(context.getString(R.string.msg_vid_encode_in_progress), ShadowToast.getTextOfLatestToast());
        assertNull(HLSVideoPlayAct.player);
    }

    @Test
    public void speedGoesUpAndDownByDoubleTapsWithinOneToTwo() throws Exception {
        HLSVideoPlayAct screen = open(video("DemoGeo003", "Original", "Circles", "circles"));
        Spinner speeds = screen.findViewById(R.id.spSpeedSetting);
        // index 10 of the speed spinner leads to speed 2.0, which the wait below confirms before
        // the taps start.
        speeds.setSelection(10);
        shown(screen);
        Callbacks.waitUntil(() -> HLSVideoPlayAct.player.getPlaybackParameters().speed == 2.0f);

        View faster = screen.findViewById(R.id.llIncreaseSpeed), slower = screen.findViewById(R.id.llDecreaseSpeed);
        // from 2.0, a faster double tap lands on 1.0 instead of going past 2, and toasts the new
        // speed.
        doubleTap(faster);
        assertEquals(1.0f, HLSVideoPlayAct.player.getPlaybackParameters().speed, 0);
        assertEquals("Video speed set to 1.0x", ShadowToast.getTextOfLatestToast());
        // each double tap adds 0.1, so two of them take 1.0 to 1.1 and then to exactly 1.2f.
        doubleTap(faster);
        doubleTap(faster);
        assertEquals(1.2f, HLSVideoPlayAct.player.getPlaybackParameters().speed, 0);
        faster.performClick();
        Thread.sleep(400);
        assertEquals(1.2f, HLSVideoPlayAct.player.getPlaybackParameters().speed, 0);
        // three slower double taps from 1.2 give 1.1, then 1.0, then stay at 1.0, the floor of the
        // range.
        doubleTap(slower);
        doubleTap(slower);
        doubleTap(slower);
        assertEquals(1.0f, HLSVideoPlayAct.player.getPlaybackParameters().speed, 0);
        assertEquals("Video speed set to 1.0x", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullScreenOpensInADialogAndBackReturns() {
        HLSVideoPlayAct screen = open(video("DemoGeo003", "Original", "Circles", "circles"));
        View player = screen.findViewById(R.id.rlVideoPlayer);
        // full screen turns to landscape, shows the dialog, takes the player view out of
        // videoContainer and shows the speed settings.
        screen.findViewById(R.id.ivFullScreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, screen.getRequestedOrientation());
        assertTrue(screen.fullscreenDialog.isShowing());
        assertFalse(player.getParent() == screen.findViewById(R.id.videoContainer));
        assertEquals(View.VISIBLE, screen.speedSettingLayout.getVisibility());

        // back on the dialog undoes each of those steps, putting the same player view back into
        // videoContainer.
        screen.fullscreenDialog.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, screen.getRequestedOrientation());
        assertFalse(screen.fullscreenDialog.isShowing());
        assertTrue(player.getParent() == screen.findViewById(R.id.videoContainer));
        assertEquals(View.GONE, screen.speedSettingLayout.getVisibility());
        screen.findViewById(R.id.ivBackArrow).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPickedFormatDownloadsAndPlaysFromTheAppsFiles() throws Exception {
        // 300000 bytes, compared byte for byte after the download.
        byte[] bytes = new byte[300_000];
        String host = serve(bytes);
        formats = new ParseObject("elearning_VideoFiles");
        // the screen finds this row through VideoKey, which must equal the video's VideoUrl; Width
        // and Height become the "640x360" item offered in the dialog.
        formats.put("VideoKey", host + "/play.m3u8");
        formats.put("Quality", "sd");
        formats.put("Width", 640);
        formats.put("Height", 360);
        formats.put("Link", host + "/sd.mp4");
        formats.save();
        HLSVideoPlayAct screen = open(video("DemoGeo002", "Vim", "Bisectors", host + "/play.m3u8"));
        Callbacks.waitUntil(() -> screen.formatList != null);

        screen.findViewById(R.id.ivDownloadVideo).performClick();
        AlertDialog sizes = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("640x360", sizes.getListView().getAdapter().getItem(0));
        // picking the first size starts the download and shows the progress bar at once.
        shadowOf(sizes).clickOnItem(0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pgBar).getVisibility());
        // the downloaded icon appears only once the file is written, so the file can be read right
        // after.
        Callbacks.waitUntil(() -> screen.findViewById(R.id.ivDownloadedVideo).getVisibility() == View.VISIBLE);
        // the file is named after vObjectId and kept in the app's files folder.
        assertArrayEquals(bytes, Files.readAllBytes(new File(screen.getFilesDir(), "DemoGeo002.mp4").toPath()));
        assertEquals(View.GONE, screen.findViewById(R.id.ivDownloadVideo).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.pgBar).getVisibility());
        // after the download the player switches to the file through the app's FileProvider.
        Callbacks.waitUntil(() -> playing().startsWith("content://com.gallerex.elearning.NSG.provider/"));
        List<ParseObject> pinned = ParseQuery.getQuery("elearning_Videos").fromLocalDatastore().find();
        assertEquals(1, pinned.size());
        // the pinned row keeps the object id in VideoUrl, the same id that names the file.
        assertEquals("DemoGeo002", pinned.get(0).getString("VideoUrl"));
        assertEquals("Geometry", pinned.get(0).getString("SubjectName"));
    }

    @Test
    public void aFailedDownloadKeepsNothing() throws Exception {
        HLSVideoPlayAct screen = open(video("DemoGeo001", "Hlss3", "Angles", "demo-hls-1"));
        // an Hlss3 screen sets sdUrl after its lookup, and the download needs it.
        Callbacks.waitUntil(() -> !screen.sdUrl.isEmpty());
        screen.findViewById(R.id.ivDownloadVideo).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // this download is expected to fail; once isDownloading falls back to false, no file, no
        // pinned row and no progress bar may remain.
        Callbacks.waitUntil(() -> !screen.isDownloading);
        assertFalse(new File(screen.getFilesDir(), "DemoGeo001.mp4").exists());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivDownloadVideo).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.pgBar).getVisibility());
        assertTrue(ParseQuery.getQuery("elearning_Videos").fromLocalDatastore().find().isEmpty());
    }

    @Test
    public void downloadedVideosPlayOfflineAndDeleteAfterAsking() throws Exception {
        // a video as a download leaves it: its file, and its row in the local datastore
        Files.write(new File(context.getFilesDir(), "DemoGeo003.mp4").toPath(), new byte[1000]);
        ParseObject row = new ParseObject("elearning_Videos");
        // the fields a finished download pins, with VideoUrl holding the object id that also names
        // the file.
        for (String[] field : new String[][] {{"courseId", "DemoCour01"}, {"SubjectId", "DemoSubj02"},
                {"SubjectName", "Geometry"}, {"VideoUrl", "DemoGeo003"}, {"VideoName", "Circles"}, {"type", "Original"},
                {"OriginalFileURL", "http://127.0.0.1:1337/media/original/circles.mp4"}, {"vObjectId", "DemoGeo003"}}) {
            row.put(field[0], field[1]);
        }
        // pin stores the row in the local datastore only, where VideosDownloadedAct reads it.
        row.pin();
        VideosDownloadedAct list = Robolectric.buildActivity(VideosDownloadedAct.class).setup().get();
        Callbacks.waitUntil(() -> list.adapter != null);
        String texts = shown(list);
        assertTrue(texts, texts.contains("Circles") && texts.contains("Geometry"));

        RecyclerView rows = list.findViewById(R.id.rvVideos);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        rows.getChildAt(0).findViewById(R.id.cv).performClick();
        // the row's tap is recorded by the shadow instead of starting a screen, so the test opens
        // the captured intent itself.
        Intent offline = shadowOf(list).getNextStartedActivity();
        assertEquals("DemoGeo003", offline.getStringExtra("vObjectId"));
        HLSVideoPlayAct screen = open(offline);
        // offline playback goes through the FileProvider files path to vObjectId plus ".mp4", with
        // no network.
        assertEquals("content://com.gallerex.elearning.NSG.provider/files/DemoGeo003.mp4", playing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivDownloadedVideo).getVisibility());

        rows.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.msg_want_delete), shadowOf(ask).getMessage().toString());
        // only the positive button deletes; the file and the local row must both go.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Callbacks.waitUntil(() -> list.videos.isEmpty());
        assertEquals(context.getString(R.string.msg_vid_deleted), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(context.getFilesDir(), "DemoGeo003.mp4").exists());
        Callbacks.waitUntil(() -> {
            try {
                // count can throw, which is turned into a failure instead of being polled again.
                return ParseQuery.getQuery("elearning_Videos").fromLocalDatastore().count() == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
