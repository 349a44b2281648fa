/*
 * Exercises the course screens under Robolectric against a seeded backend: the paged course list,
 * the details screen and its ViewPager tabs, buying online and offline, and the material and test
 * folders reached from the tabs. setUp copies the payment settings of one soft-config row into
 * preferences as the JSON the screens read; tearDown deletes every subscription of the buying
 * customer and clears the checkout flag, so purchases never carry over between tests. details()
 * opens the course for a chosen customer and tab. The row helpers bind list rows off screen, so
 * rows that are not laid out can still be clicked.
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
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallerex.elearning.Callbacks;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseTestAccess;
import com.razorpay.Checkout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowToast;

/** The courses: list, details and its tabs, buying, against the seeded backend. */
@RunWith(RobolectricTestRunner.class)
public class CoursesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shared by setUp and details() to set the preference keys the screens read.
     */
    private final PreferenceHelper prefs = new PreferenceHelper(context);

    @Before
    public void setUp() throws Exception {
        // what the start screen saves from the institute's soft config
        ParseObject config = ParseQuery.getQuery("elearning_SoftConfig").get("DemoSoftCf");
        // Both payment switches, the contact number and the message come from the row, while the
        // handling fee is always 10.0 here.
        prefs.putString("SoftConfigSavedData", new JSONObject().put("OnlinePaymentEnable", config.getBoolean("OnlinePaymentEnable"))
                .put("OfflinePaymentEnable", config.getBoolean("OfflinePaymentEnable")).put("InternetHandlingFees", 10.0)
                .put("ContactNo", config.getString("ContactNo")).put("Msg", config.getString("Msg")).toString());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
    }

    @After
    public void tearDown() throws Exception {
        // the subscriptions a test's purchase made
        ParseQuery<ParseObject> made = ParseQuery.getQuery("elearning_Subscriptions");
        made.whereEqualTo("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", "DemoCust02"));
        for (ParseObject row : made.find()) row.delete();
        // Cleared even when a test fails midway, so a leftover flag never makes the next test's
        // payment succeed.
        Checkout.nextPaymentSucceedsForTest = false;
        ParseTestAccess.reset();
    }

    /**
     * The customer id is written before the screen is built, because the screen loads the purchase
     * state for that customer as it starts.
     */
    private CourseDetailsAct details(String customerId, int tab) {
        prefs.putString("CustomerId", customerId);
        Intent intent = new Intent(context, CourseDetailsAct.class).putExtra("courseId", "DemoCour01");
        CourseDetailsAct details = Robolectric.buildActivity(CourseDetailsAct.class, intent).setup().get();
        ViewPager pager = details.findViewById(R.id.vPager);
        // The pager gets its adapter only after the course has loaded, so selecting a tab any
        // earlier would have no page to move to.
        Callbacks.waitUntil(() -> pager.getAdapter() != null);
        details.selectTab(tab);
        return details;
    }

    /**
     * Blocks until the given text appears anywhere in the screen's shown text.
     */
    private static void waitFor(Activity screen, String text) {
        Callbacks.waitUntil(() -> shown(screen).contains(text));
    }

    /**
     * Creates and binds a new holder for the position into a detached FrameLayout, as the adapter
     * itself would, so positions that are not on screen still get their click listeners. Raw
     * types, because the adapter's holder type is not known here.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(list.getContext()), adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The row of the list that shows the text, bound as the list binds it. */
    private static View row(RecyclerView list, String text) {
        // Binds every position in order and returns the first whose views contain the text;
        // findViewsWithText matches text that contains it, ignoring case.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            ArrayList<View> found = new ArrayList<>();
            row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return row;
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Every subscription row of DemoCust02, the only customer that buys in these tests and the one
     * tearDown cleans up.
     */
    private static List<ParseObject> subscriptions() throws Exception {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Subscriptions");
        query.whereEqualTo("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", "DemoCust02"));
        return query.find();
    }

    @Test
    public void courseListPagesByTenAndARowOpensTheCourse() {
        CoursesListAct list = Robolectric.buildActivity(CoursesListAct.class).setup().get();
        RecyclerView courses = list.findViewById(R.id.rvCourses);
        Callbacks.waitUntil(() -> courses.getAdapter() != null);
        // Only the first page of 10 is loaded; scrolling to its last row and drawing the screen
        // asks for the next page.
        assertEquals(10, courses.getAdapter().getItemCount());
        courses.scrollToPosition(9);
        shown(list);
        // Waits until at least 12 courses are in the list and no null entry is left in it, after
        // which loading more must be off.
        Callbacks.waitUntil(() -> list.courses.size() >= 12 && !list.courses.contains(null));
        assertFalse(list.isLoadingMore);
        // The row is found by its text and not by position, and its card opens the details screen
        // for DemoCour01.
        row(courses, "Algebra Basics").findViewById(R.id.cvCourse).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(CourseDetailsAct.class.getName(), opened.getComponent().getClassName());
        assertEquals("DemoCour01", opened.getStringExtra("courseId"));
    }

    @Test
    public void boughtCourseShowsItsOverviewCountsAndTabs() {
        CourseDetailsAct details = details("DemoCust01", 0);
        // "2 Tests" is one of the overview counts, so waiting for it means the overview has
        // loaded.
        waitFor(details, "2 Tests");
        String screen = shown(details);
        assertEquals("Algebra Basics", details.titleView.getText().toString());
        assertTrue(screen, details.isCoursePurchased && screen.contains("Already purchased") && screen.contains("Subject(s)"));
        assertTrue(screen, screen.contains("Overview") && screen.contains("Subjects") && screen.contains("Question History"));
        details.findViewById(R.id.llSubjects).performClick();
        // Clicking the Subjects header moves the pager to page 1.
        assertEquals(1, ((ViewPager) details.findViewById(R.id.vPager)).getCurrentItem());
    }

    @Test
    public void buyingOnlineAnswersUnpaidUnlessATestPays() throws Exception {
        // DemoCust02 has not bought the course, so the screen offers Buy Now.
        CourseDetailsAct details = details("DemoCust02", 0);
        waitFor(details, "Buy Now");
        assertTrue(shown(details).contains("Internet handling charges: 49.9"));
        details.findViewById(R.id.llBuyNow).performClick();
        // the checkout answers once the new subscription row is saved: read the rows only then (a
        // row the test reads first is already known to the local datastore, and the app's save of
        // it would fail)
        Callbacks.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Exactly one row with TxnStatus Failed: the first attempt is saved but not paid. Read
        // errors count as not yet.
        Callbacks.waitUntil(() -> {
            try {
                List<ParseObject> rows = subscriptions();
                return rows.size() == 1 && "Failed".equals(rows.get(0).getString("TxnStatus"));
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(548.9, subscriptions().get(0).getDouble("Price"), 0.001);
        // A failed payment leaves the details screen open.
        assertFalse(details.isFinishing());

        Checkout.nextPaymentSucceedsForTest = true;
        details.findViewById(R.id.llBuyNow).performClick();
        // paid: on the paid customers' push topic, marked paid, and the course closes
        Callbacks.waitUntil(details::isFinishing);
        // Checkout clears the flag once it has used it, so only this single payment succeeds.
        assertFalse(Checkout.nextPaymentSucceedsForTest);
        boolean paid = false;
        // All rows are checked because the Failed row from the first attempt is still there; one
        // Success row with the payment id is enough.
        for (ParseObject row : subscriptions())
            paid |= "Success".equals(row.getString("TxnStatus")) && "pay_standin".equals(row.getString("Razorpay_payment_id"));
        assertTrue(paid);
        assertTrue(prefs.getBoolean("CustomerIsPaid", false));
        ParseObject customer = ParseQuery.getQuery("elearning_Customer").get("DemoCust02");
        assertTrue(customer.getBoolean("IsPaid"));
        // The seeded customer is set back to unpaid, because tearDown deletes only subscriptions
        // and later tests need DemoCust02 unpaid.
        customer.put("IsPaid", false);
        customer.save();
    }

    @Test
    public void buyingOfflineRecordsARequestThatCountsAsInProgress() throws Exception {
        // Replaces the setUp JSON: both modes on, no fee key, and a contact number that the
        // reopened screen shows later.
        prefs.putString("SoftConfigSavedData", "{\"OnlinePaymentEnable\":true,\"OfflinePaymentEnable\":true,\"ContactNo\":\"9800000000\",\"Msg\":\"Pay at the office\"}");
        CourseDetailsAct details = details("DemoCust02", 0);
        waitFor(details, "Buy Now");
        details.findViewById(R.id.llBuyNow).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rbOfflinePay).performClick();
        // Choosing offline shows the remark field that is saved with the request.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.edtRemark).getVisibility());
        ((EditText) dialog.findViewById(R.id.edtRemark)).setText("cash on Monday");
        dialog.findViewById(R.id.btnPay).performClick();
        Callbacks.waitUntil(details::isFinishing);
        assertEquals(context.getString(R.string.msg_offline_sub), ShadowToast.getTextOfLatestToast());
        // tearDown left no earlier rows, so the first row is this request.
        ParseObject request = subscriptions().get(0);
        assertEquals("Offline", request.getString("PaymentMode"));
        assertEquals("InProgress", request.getString("TxnStatus"));
        assertEquals("cash on Monday", request.getString("Remark"));

        // Reopened with an offline request in progress: the course is not purchased, but
        // isCoursePurchasedTemp is set.
        CourseDetailsAct again = details("DemoCust02", 0);
        waitFor(again, "9800000000");
        assertFalse(again.isCoursePurchased);
        assertTrue(again.isCoursePurchasedTemp);
    }

    @Test
    public void subjectsTabListsTheCourseSubjectsWithTheirTopicsAndATopicOpensItsVideos() {
        CourseDetailsAct details = details("DemoCust01", 1);
        waitFor(details, "Equations");
        ExpandableListView subjects = details.contentFragment.getView().findViewById(R.id.elvSubjects);
        // Stays 0 if no group is named Equations; the loop expands the matching group and
        // remembers its index.
        int group = 0;
        for (int i = 0; i < subjects.getExpandableListAdapter().getGroupCount(); i++)
            if ("Equations".equals(((ParseObject) subjects.getExpandableListAdapter().getGroup(i)).getString("SubjectName"))) subjects.expandGroup(group = i);
        String screen = shown(details);
        assertTrue(screen, screen.contains("Quadratic"));

        // performItemClick takes a flat position, so the first child of the group is converted
        // from its packed position.
        subjects.performItemClick(null, subjects.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)), 0);
        ShadowActivity.IntentForResult started = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        assertEquals(VideosListAct.class.getName(), started.intent.getComponent().getClassName());
        // The child of a group is the topic string itself, and it is passed to the videos screen
        // as "topic", with request code 100.
        assertEquals(subjects.getExpandableListAdapter().getChild(group, 0), started.intent.getStringExtra("topic"));
    }

    @Test
    public void materialOfAFolderAsksUnpaidBuyersToPurchase() {
        // Tab 2 for the unpaid customer; the material list's folders open CMDownloadsVListAct with
        // request code 101.
        CourseDetailsAct details = details("DemoCust02", 2);
        waitFor(details, "Course plan");
        row(details.notesFragment.getView().findViewById(R.id.rvDownloads), "Worksheets").findViewById(R.id.cvRowItem).performClick();
        ShadowActivity.IntentForResult started = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(101, started.requestCode);
        Intent opened = started.intent;
        // The purchase state is passed on as the string "false".
        assertEquals("false", opened.getStringExtra("isCoursePurchased"));
        assertEquals("DemoCMat01", opened.getStringExtra("ParentFolder"));

        CMDownloadsVListAct inFolder = Robolectric.buildActivity(CMDownloadsVListAct.class, opened).setup().get();
        waitFor(inFolder, "Worksheet 1");
        while (shadowOf(inFolder).getNextStartedActivity() != null) ;
        row(inFolder.findViewById(R.id.rvDownloads), 0).findViewById(R.id.cvRowItem).performClick();
        // An unpaid click opens nothing and shows a dialog instead; its View Course button
        // finishes the folder with RESULT_OK.
        assertNull(shadowOf(inFolder).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnViewCourse).performClick();
        assertTrue(inFolder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(inFolder).getResultCode());

        // Robolectric does not pass results back between screens, so the result is delivered by
        // hand; the details screen then goes back to tab 0.
        details.onActivityResult(101, Activity.RESULT_OK, new Intent());
        assertEquals(0, ((ViewPager) details.findViewById(R.id.vPager)).getCurrentItem());
    }

    @Test
    public void performanceFolderListsDeclaredTestsAndTheirLeaderboardNeedsThePurchase() {
        // Tab 4 lists test folders; a folder opens PerformanceListAct with request code 104.
        CourseDetailsAct details = details("DemoCust02", 4);
        waitFor(details, "Chapter tests");
        row(details.testsFragment.getView().findViewById(R.id.rvTests), "Chapter tests").findViewById(R.id.cvTestInfo).performClick();
        ShadowActivity.IntentForResult started = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(104, started.requestCode);
        Intent opened = started.intent;
        assertEquals("DemoTFold1", opened.getStringExtra("ParentFolder"));

        PerformanceListAct folder = Robolectric.buildActivity(PerformanceListAct.class, opened).setup().get();
        waitFor(folder, "Chapter 1 test");
        while (shadowOf(folder).getNextStartedActivity() != null) ;
        row(folder.findViewById(R.id.rvTests), 0).findViewById(R.id.tvViewLeaderBoard).performClick();
        assertNull(shadowOf(folder).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnViewCourse).performClick();
        assertTrue(folder.isFinishing());
        Intent result = shadowOf(folder).getResultIntent();
        // Even a RESULT_CANCELED result, with the folder's result intent, sends details back to
        // tab 0.
        details.onActivityResult(104, Activity.RESULT_CANCELED, result);
        assertEquals(0, ((ViewPager) details.findViewById(R.id.vPager)).getCurrentItem());

        // Replaces the extra with a boolean true, so the same intent now opens the folder as
        // bought.
        opened.putExtra("isCoursePurchased", true);
        PerformanceListAct bought = Robolectric.buildActivity(PerformanceListAct.class, opened).setup().get();
        waitFor(bought, "Chapter 1 test");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        row(bought.findViewById(R.id.rvTests), 0).findViewById(R.id.tvViewLeaderBoard).performClick();
        Intent leaderboard = shadowOf(bought).getNextStartedActivity();
        assertEquals(LeaderboardAct.class.getName(), leaderboard.getComponent().getClassName());
        // With the purchase, the leaderboard opens with the test's row as the testInfoObj extra.
        assertEquals("DemoTest03", ((ParseObject) leaderboard.getParcelableExtra("testInfoObj")).getObjectId());
        bought.findViewById(R.id.ivBackArrow).performClick();
        assertTrue(bought.isFinishing());
    }

    @Test
    public void questionHistoryTabShowsTheCustomersAnswers() {
        CourseDetailsAct details = details("DemoCust01", 5);
        // Tab 5 holds the question history; at least one answer of DemoCust01 must be listed.
        RecyclerView history = details.faqFragment.getView().findViewById(R.id.rvQODHistoryList);
        Callbacks.waitUntil(() -> history.getAdapter() != null && history.getAdapter().getItemCount() > 0);
    }
}
