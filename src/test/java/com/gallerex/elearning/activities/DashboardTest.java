/*
 * Robolectric tests of DashboardAct and BatchesListAct against the seeded backend. dashboard()
 * writes the profile and config preferences the drawer reads, moves the clock and launches the
 * dashboard. Because the home screen starts the question of the day first, started() skips those
 * intents and returns the next real target. press() waits for a showing dialog and clicks a button
 * on either the AndroidX or framework AlertDialog. Batch list tests scroll to the last row to
 * trigger paging, and cover a page refused by the server and a page attempted offline.
 */
package com.gallerex.elearning.activities;

import static com.gallerex.elearning.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallerex.elearning.Callbacks;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.google.android.material.navigation.NavigationView;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.ParseTestAccess;
import com.parse.ParseUser;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The dashboard, its home screen and the batch list, against the seeded backend. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * The application context, for preferences, resources and system services.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shared preferences helper for the profile, config and session token values.
     */
    private final PreferenceHelper prefs = new PreferenceHelper(context);

    @After
    public void tearDown() {
        ParseTestAccess.reset();
    }

    private DashboardAct dashboard() {
        // Name and mobile appear in the drawer header. The config flag makes the downloaded-videos
        // item visible, which the drawer test asserts.
        prefs.putString("First_name", "Demo Student");
        prefs.putString("Mob_no", "9876543210");
        prefs.putString("SoftConfigSavedData", "{\"EnableVideoDownloads\":true}");
        // Moves the clock before launch, so the first taps in each test fall outside any earlier
        // interval.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        return Robolectric.buildActivity(DashboardAct.class).setup().get();
    }

    private static String started(Activity activity) {
        Intent next;
        do { // past the question of the day that the home screen opens first
            // The started activity may be recorded asynchronously, so each round waits before
            // taking it.
            Callbacks.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
            next = shadowOf(activity).getNextStartedActivity();
        } while (next.getComponent() != null && next.getComponent().getClassName().equals(QuestionOfTheDayActivity.class.getName()));
        // An implicit intent has no component; its action is returned instead, such as ACTION_MAIN
        // when leaving the app.
        return next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    private static void press(int button) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // Waits for a dialog that is actually showing, not just created.
        Callbacks.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog may be either the AndroidX or the framework AlertDialog; both expose
        // getButton.
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        } else {
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        }
        // Runs work the button click posted to the main looper before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerShowsTheCustomerAndEachItemOpensItsScreen() {
        DashboardAct dashboard = dashboard();
        ((DrawerLayout) dashboard.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        String header = shown(dashboard);
        // The header shows name, mobile with a +91 prefix, and the free user type, each after a
        // colon on its own line.
        assertTrue(header.contains(": Demo Student\n") && header.contains(": +91 9876543210\n")
                && header.contains(": " + context.getString(R.string.user_type_free) + "\n"));

        // LinkedHashMap keeps insertion order, so items are selected in the listed order.
        Map<Integer, Class<?>> items = new LinkedHashMap<>();
        items.put(R.id.nav_subscribe_now, CoursesListAct.class);
        items.put(R.id.nav_downloaded_videos, VideosDownloadedAct.class);
        items.put(R.id.nav_bookmarks, BookmarkListAct.class);
        items.put(R.id.nav_question_of_the_day, QuestionOfTheDayHistoryActivity.class);
        items.put(R.id.nav_transactions, TransactionsAct.class);
        items.put(R.id.nav_faq, FAQAct.class);
        items.put(R.id.nav_terms_and_condion, TermsAndCondiAct.class);
        items.put(R.id.nav_about_us, AboutUsAct.class);
        items.put(R.id.nav_app_info, AppInfoAct.class);
        items.put(R.id.nav_ask_query, AskQueryAct.class);
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_downloaded_videos).isVisible());
        for (Map.Entry<Integer, Class<?>> item : items.entrySet()) {
            // Selecting a menu item the way the navigation view would. started() skips any
            // question-of-the-day launch in between.
            nav.getMenu().performIdentifierAction(item.getKey(), 0);
            assertEquals(item.getValue().getName(), started(dashboard));
        }
        nav.getMenu().performIdentifierAction(R.id.nav_refer_a_friend, 0);
        // Refer a friend starts a chooser wrapping the share intent in EXTRA_INTENT. Its text is
        // the share string followed by the app's store link.
        Intent share = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(context.getString(R.string.share_text) + " https://play.google.com/store/apps/details?id=com.gallerex.elearning",
                share.getStringExtra(Intent.EXTRA_TEXT));
        dashboard.findViewById(R.id.ivNotific).performClick();
        assertEquals(NotificationsListAct.class.getName(), started(dashboard));
    }

    @Test
    public void logoutRemovesVideosAndChannelsAndReturnsToTheStart() throws Exception {
        // A real login against the backend, so logout has a session to end.
        ParseUser.logIn("9876543210", "abc");
        // Subscribing puts the channel on the installation, which logout must clear.
        ParsePush.subscribeInBackground("Elearning").waitForCompletion();
        ParseObject video = new ParseObject("elearning_Videos");
        video.put("VideoUrl", "logout-test");
        // A pinned video row in the local datastore, which logout is expected to remove.
        video.pin();
        // A file standing for a downloaded video; createNewFile must be true, so no leftover file
        // exists.
        File file = new File(context.getFilesDir(), "logout-test.mp4");
        assertTrue(file.createNewFile());
        // The stored token; after logout the preference must read "" rather than the "x" default
        // used when it is absent.
        prefs.putString("sessionToken", ParseUser.getCurrentUser().getSessionToken());

        DashboardAct dashboard = dashboard();
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        // Logout is confirmed through the dialog.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(SplashAct.class.getName(), started(dashboard));
        // File deletion runs asynchronously, so the test polls for it.
        Callbacks.waitUntil(() -> !file.exists());
        assertEquals(0, ParseQuery.getQuery("elearning_Videos").fromLocalDatastore().count());
        assertTrue(ParseInstallation.getCurrentInstallation().getList("channels").isEmpty());
        assertEquals("", prefs.getString("sessionToken", "x"));
        assertNull(ParseUser.getCurrentUser());
    }

    @Test
    public void logoutWithoutChannelsStillReturnsToTheStart() throws Exception {
        // Same flow, but with no channel subscription or local data beforehand.
        ParseUser.logIn("9876543210", "abc");
        DashboardAct dashboard = dashboard();
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(SplashAct.class.getName(), started(dashboard));
        assertNull(ParseUser.getCurrentUser());
    }

    @Test
    public void theQuestionOfTheDayOpensOnceAndNotAgainWhenTheHomeIsRestored() {
        // Built without dashboard(), so no preferences are set and the clock is not moved. The
        // first launch still opens the question of the day.
        ActivityController<DashboardAct> screen = Robolectric.buildActivity(DashboardAct.class).setup();
        assertEquals(QuestionOfTheDayActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        // After recreation, as on a configuration change, no second question-of-the-day launch may
        // occur.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeExit() {
        DashboardAct dashboard = dashboard();
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        // Clears earlier dialogs, so any dialog after this point comes from the back press.
        ShadowDialog.reset();
        dashboard.onBackPressed(); // closes the drawer (its slide runs with the frames), asks nothing
        assertNull(ShadowDialog.getLatestDialog());
        // Closing without animation makes the next back press act on a closed drawer.
        drawer.closeDrawer(Gravity.START, false);
        dashboard.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming exit starts a home intent with ACTION_MAIN and finishes the dashboard.
        assertEquals(Intent.ACTION_MAIN, started(dashboard));
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void homeListsTheInstituteAndSeeMoreOpensTheLists() {
        DashboardAct dashboard = dashboard();
        // Consumes the question-of-the-day launch, so each see-more tap below reads only its own
        // intent.
        assertEquals(QuestionOfTheDayActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        RecyclerView courses = dashboard.findViewById(R.id.rvCourses);
        RecyclerView batches = dashboard.findViewById(R.id.rvBatches);
        RecyclerView videos = dashboard.findViewById(R.id.rvVideos);
        RecyclerView tests = dashboard.findViewById(R.id.rvTests);
        RecyclerView sessions = dashboard.findViewById(R.id.rvLiveSessions);
        Callbacks.waitUntil(() -> courses.getAdapter() != null && batches.getAdapter() != null && videos.getAdapter() != null
                && tests.getAdapter() != null && sessions.getAdapter() != null);
        // Courses and batches each show a first page of ten.
        assertEquals(10, courses.getAdapter().getItemCount());
        assertEquals(10, batches.getAdapter().getItemCount());
        String home = shown(dashboard);
        assertTrue(home.contains("Morning batch"));

        // Parallel arrays: the view at index i must open the class at the same index.
        int[] seeMore = {R.id.tvSeeMoreCourses, R.id.tvSeeMoreBatches, R.id.tvSeeMoreVideos, R.id.tvSeeMoreTests,
                R.id.tvSeeMoreLiveSessions, R.id.rlQuestOfTheDay, R.id.tvViewAllQuestionOfTheDay};
        Class<?>[] opens = {CoursesListAct.class, BatchesListAct.class, VideosListAct.class, TestListAct.class,
                LiveSessionsVListAct.class, QuestionOfTheDayActivity.class, QuestionOfTheDayHistoryActivity.class};
        for (int i = 0; i < seeMore.length; i++) {
            dashboard.findViewById(seeMore[i]).performClick();
            Intent next = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(opens[i].getName(), next.getComponent().getClassName());
            // The test list is told it was opened from the home screen.
            if (opens[i] == TestListAct.class) assertEquals("HomeFrag", next.getStringExtra("calledFrom"));
        }
    }

    @Test
    public void homeBannersSlideOnTheirTimerUntilTheHomeCloses() throws Exception {
        // Threads alive before launch, so only timer threads created by this dashboard are checked
        // later.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<DashboardAct> dashboard = Robolectric.buildActivity(DashboardAct.class).setup();
        ViewPager banners = dashboard.get().findViewById(R.id.viewPager);
        Callbacks.waitUntil(() -> banners.getAdapter() != null);
        assertEquals(3, banners.getAdapter().getCount());
        // The pager reaching item 1 shows the banner timer has fired at least once.
        Callbacks.waitUntil(() -> banners.getCurrentItem() == 1);
        // Every new thread whose name starts with "Timer-" (java.util.Timer's default naming) must
        // end within five seconds of destroy.
        dashboard.pause().stop().destroy();
        for (Thread timer : Thread.getAllStackTraces().keySet()) {
            if (before.contains(timer) || !timer.getName().startsWith("Timer-")) continue;
            timer.join(5000);
            assertFalse(timer.isAlive());
        }
    }

    @Test
    public void batchListPagesByTenAndARowOpensTheBatch() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // The batch list is launched on its own, not through the dashboard.
        BatchesListAct list = Robolectric.buildActivity(BatchesListAct.class).setup().get();
        assertEquals(context.getString(R.string.lbl_batches), ((TextView) list.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView rows = list.findViewById(R.id.rvBatches);
        Callbacks.waitUntil(() -> rows.getAdapter() != null);
        assertEquals(10, rows.getAdapter().getItemCount());
        // Scrolling to the tenth row makes the scroll listener request the next page.
        rows.scrollToPosition(9);
        shown(list);
        // The seeded batches total at least 12. A null in the list is taken as the loading row
        // still pending.
        Callbacks.waitUntil(() -> list.batches.size() >= 12 && !list.batches.contains(null));
        shown(list);
        // Back at the top, position 0's view holder exists again and can be tapped.
        rows.scrollToPosition(0);
        shown(list);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cvBatch).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(BatchDetailsAct.class.getName(), opened.getComponent().getClassName());
        // The tapped row passes its own batch id.
        assertEquals(list.batches.get(0).getObjectId(), opened.getStringExtra("batchId"));
    }

    @Test
    public void aBatchPageThatFailedIsAskedForAgain() throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // The session token is needed below to end the session on the server.
        String token = ParseUser.logIn("9876543210", "abc").getSessionToken();
        BatchesListAct list = Robolectric.buildActivity(BatchesListAct.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rvBatches);
        Callbacks.waitUntil(() -> rows.getAdapter() != null);
        // A POST to the backend's REST logout with the app id and session token invalidates the
        // session, so the next page request is refused.
        HttpURLConnection logout = (HttpURLConnection) new URL(context.getString(R.string.parse_server_url) + "logout").openConnection();
        logout.setRequestMethod("POST");
        logout.setRequestProperty("X-Parse-Application-Id", context.getString(R.string.application_id));
        logout.setRequestProperty("X-Parse-Session-Token", token);
        assertEquals(200, logout.getResponseCode()); // the next page's request is refused
        rows.scrollToPosition(9);
        shown(list);
        // Waits until the failure has both toasted and cleared the loading flag.
        Callbacks.waitUntil(() -> context.getString(R.string.msg_error).equals(ShadowToast.getTextOfLatestToast()) && !list.isLoading);
        // A fresh login lets the retried request succeed.
        ParseUser.logIn("9876543210", "abc");
        // Scrolls away and back repeatedly, so the scroll listener fires again, until the page
        // arrives without a pending loading row.
        Callbacks.waitUntil(() -> {
            rows.scrollToPosition(0);
            shown(list);
            rows.scrollToPosition(9);
            shown(list);
            return list.batches.size() > 10 && !list.batches.contains(null);
        });
        // Exactly 12 means the refused page was fetched again rather than skipped.
        assertEquals(12, list.batches.size()); // all the batches, none skipped
    }

    @Test
    public void batchListScrolledWithoutNetworkDropsItsLoadingRowAndCanPageAgain() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        BatchesListAct list = Robolectric.buildActivity(BatchesListAct.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rvBatches);
        Callbacks.waitUntil(() -> rows.getAdapter() != null);
        // Offline only after the first page has loaded.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        rows.scrollToPosition(9);
        shown(list);
        // The network error toasts synchronously during the scroll.
        assertEquals(context.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
        assertEquals(10, list.batches.size());
        assertFalse(list.batches.contains(null));
        // The list keeps its ten rows, holds no loading row and is not loading, so a later scroll
        // can page again.
        assertFalse(list.isLoading);
    }
}
