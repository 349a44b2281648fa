/*
 * Opens each information activity with the intent its caller builds, runs it against the seeded
 * backend, and reads the outcome from what Screens.shown reports or from the latest toast. Screens
 * report empty or failed loads by toast, so waits end on either an adapter or a toast, and the
 * test then checks which came. Tests that change backend rows restore them in finally blocks or
 * delete what they saved, preferences choose the customer and paid state a screen reads, and
 * tearDown resets Parse test access after each test.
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
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.Callbacks;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.CategoryAdapter;
import com.gallerex.elearning.adapters.MiscellListAdapter;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseTestAccess;

import java.time.Duration;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The information screens, each started as its caller starts it, against the seeded backend. */
@RunWith(RobolectricTestRunner.class)
public class InformationScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ParseTestAccess.reset();
    }

    /**
     * setClass points the given intent at the screen, so callers pass only extras, and setup()
     * resumes the screen before it is returned.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(context, screen)).setup().get();
    }

    /**
     * returns once any toast has been shown, without checking its text, so callers assert the text
     * afterwards.
     */
    private static void awaitToast() {
        Callbacks.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    private static void awaitList(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // stops on an adapter or a toast, so a filled list and an empty or failed load both end
        // the wait; callers then assert which of the two happened.
        Callbacks.waitUntil(() -> list.getAdapter() != null || ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void aboutShowsTheInstituteTextAndBackCloses() {
        AboutUsAct about = open(AboutUsAct.class, new Intent());
        TextView aboutView = about.findViewById(R.id.tvAbout);
        // the text arrives from the backend after setup, so the view starts empty.
        Callbacks.waitUntil(() -> aboutView.length() > 0);
        assertTrue(aboutView.getText().toString().startsWith("NSG demo institute"));

        about.findViewById(R.id.ivBackArrow).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void aboutWithNoRowShowsTheError() throws Exception {
        ParseObject row = ParseQuery.getQuery("elearning_AboutUs").get("DemoAbout1");
        ParseObject appId = row.getParseObject("AppId");
        // pointing the seeded row at another app leaves the screen's query with no row; the old
        // pointer is put back in finally even if an assertion fails.
        row.put("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "OtherApp01"));
        row.save();
        try {
            open(AboutUsAct.class, new Intent());
            awaitToast();
            assertEquals(context.getString(R.string.msg_error), ShadowToast.getTextOfLatestToast());
        } finally {
            row.put("AppId", appId);
            row.save();
        }
    }

    @Test
    public void appInfoShowsTheVersionName() {
        AppInfoAct info = open(AppInfoAct.class, new Intent());
        assertEquals("Version : 1.0", ((TextView) info.findViewById(R.id.tvAppVName)).getText().toString());
    }

    @Test
    public void profileOpensWithItsLayout() {
        assertTrue(shown(open(ProfileAct.class, new Intent())).contains(context.getString(R.string.lbl_profile)));
    }

    @Test
    public void askQuerySavesTheQueryForTheCustomer() throws Exception {
        // the screen reads CustomerId from preferences when it saves the query.
        new PreferenceHelper(context).putString("CustomerId", "DemoCust01");
        AskQueryAct ask = open(AskQueryAct.class, new Intent());
        EditText subject = ask.findViewById(R.id.edtSubject);
        // nanoTime makes the subject unique, so the lookup below finds only this test's row.
        String topic = "Exam date " + System.nanoTime();
        subject.setText(topic);
        ((EditText) ask.findViewById(R.id.edtQuery)).setText("When is the exam?");

        ask.findViewById(R.id.btnSendQuery).performClick();
        awaitToast();
        assertEquals(context.getString(R.string.msg_query_sub_succ), ShadowToast.getTextOfLatestToast());
        // a successful send clears the subject field.
        assertEquals("", subject.getText().toString());
        ParseObject saved = ParseQuery.getQuery("elearning_AskQueries").whereEqualTo("Subject", topic).getFirst();
        assertEquals("DemoCust01", saved.getParseObject("CustomerPtr").getObjectId());
        assertEquals("When is the exam?", saved.getString("Query"));
        // deleted so repeated runs do not pile up rows in the backend.
        saved.delete();
    }

    @Test
    public void askQueryNeedsSubjectThenQueryAndSavesNothingWithout() throws Exception {
        AskQueryAct ask = open(AskQueryAct.class, new Intent());
        int before = ParseQuery.getQuery("elearning_AskQueries").count();

        ask.findViewById(R.id.btnSendQuery).performClick();
        // the subject is checked first: with both fields empty only the subject message shows.
        assertEquals(context.getString(R.string.msg_enter_sub), ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.edtSubject)).setText("Fees");
        ((EditText) ask.findViewById(R.id.edtQuery)).setText("   ");
        ask.findViewById(R.id.btnSendQuery).performClick();
        assertEquals(context.getString(R.string.msg_enter_query), ShadowToast.getTextOfLatestToast());
        assertEquals(before, ParseQuery.getQuery("elearning_AskQueries").count());
    }

    @Test
    public void holidaysListsTheBatchRowsOfTheMonthOnly() {
        // the extras bound one month, the upper bound being the first day of the next month, and
        // name the batch whose rows are listed.
        Intent intent = new Intent().putExtra("batchId", "DemoBatch1")
                .putExtra("monthFirstDay", new GregorianCalendar(2026, 11, 1).getTime())
                .putExtra("monthLastDay", new GregorianCalendar(2027, 0, 1).getTime());
        HolidaysActivity holidays = open(HolidaysActivity.class, intent);
        awaitList(holidays, R.id.recycler_holidays);

        String screen = shown(holidays);
        assertTrue(screen, screen.contains("25-12-2026") && screen.contains("31-12-2026"));
        // a holiday of the previous month is in the backend but outside the bounds.
        assertFalse(screen.contains("14-11-2026"));
        holidays.findViewById(R.id.ivBackArrow).performClick();
        assertTrue(holidays.isFinishing());
    }

    @Test
    public void transactionsListsTheCustomersSubscriptions() {
        // the transactions listed are those of the CustomerId in preferences.
        new PreferenceHelper(context).putString("CustomerId", "DemoCust01");
        TransactionsAct txns = open(TransactionsAct.class, new Intent());
        awaitList(txns, R.id.rvTxns);

        String screen = shown(txns);
        assertTrue(screen, screen.contains("Algebra Basics") && screen.contains("Rs. 499") && screen.contains("Status : Success"));
    }

    @Test
    public void transactionsWithNoneShowTheEmptyMessage() {
        // this customer has no subscriptions, so the wait ends on the no-data toast rather than an
        // adapter.
        new PreferenceHelper(context).putString("CustomerId", "DemoCust02");
        TransactionsAct txns = open(TransactionsAct.class, new Intent());
        awaitList(txns, R.id.rvTxns);
        assertEquals(context.getString(R.string.msg_no_data_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationsFollowTheCustomersKindNewestFirst() throws Exception {
        ParseObject newest = ParseQuery.getQuery("elearning_Notifications").get("DemoNtf002");
        // saving it unchanged refreshes its update time, making it the newest, so the order check
        // below does not depend on seeding order.
        newest.put("Name", newest.getString("Name"));
        newest.save();
        // CustomerIsPaid chooses which notifications show: paid sees the subscriber one, free sees
        // the free test one, and both see the holiday.
        new PreferenceHelper(context).putBoolean("CustomerIsPaid", true);
        NotificationsListAct paid = open(NotificationsListAct.class, new Intent());
        awaitList(paid, R.id.rvNotifications);
        String screen = shown(paid);
        assertTrue(screen, screen.indexOf("New chapter for subscribers") < screen.indexOf("Holiday on 25 December"));
        assertFalse(screen.contains("Try a free test"));

        new PreferenceHelper(context).putBoolean("CustomerIsPaid", false);
        NotificationsListAct free = open(NotificationsListAct.class, new Intent());
        awaitList(free, R.id.rvNotifications);
        screen = shown(free);
        assertTrue(screen, screen.contains("Try a free test") && screen.contains("Holiday on 25 December"));
        assertFalse(screen.contains("New chapter for subscribers"));
    }

    @Test
    public void faqKeepsOneQuestionOpen() {
        FAQAct faq = open(FAQAct.class, new Intent());
        ExpandableListView list = faq.findViewById(R.id.expLV);
        Callbacks.waitUntil(() -> list.getExpandableListAdapter() != null);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());

        list.expandGroup(0);
        // expanding a second group collapses the open one, so at most one answer shows.
        list.expandGroup(1);
        assertFalse(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(1));
        String screen = shown(faq);
        assertTrue(screen, screen.contains(((ParseObject) list.getExpandableListAdapter().getGroup(1)).getString("Answer")));
    }

    @Test
    public void materialOpensFromCategoryToFolderToFile() throws Exception {
        // the rows ignore taps within a second of the last one, and of the clock's start
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // the home screen's category strip
        List<ParseObject> categories = ParseQuery.getQuery("elearning_MiscellCategories").whereEqualTo("objectId", "DemoCat001").find();
        // ProfileAct serves only as host context for the adapter, and its shadow records the
        // activity the tap starts.
        ProfileAct host = open(ProfileAct.class, new Intent());
        RecyclerView strip = new RecyclerView(host);
        strip.setLayoutManager(new LinearLayoutManager(host));
        strip.setAdapter(new CategoryAdapter(categories, host));
        // measuring and laying out the strip creates its child views; without this getChildAt(0)
        // returns null.
        strip.measure(0, 0);
        strip.layout(0, 0, 1080, 400);
        strip.getChildAt(0).performClick();
        Intent category = shadowOf(host).getNextStartedActivity();
        assertEquals("DemoCat001", category.getStringExtra("CatObjId"));

        MiscellListAct top = open(MiscellListAct.class, category);
        awaitList(top, R.id.rvMiscell);
        String screen = shown(top);
        assertTrue(screen, screen.contains("Chapter 1") && screen.contains("Syllabus"));
        // the top level lists folders and files with no parent, so the note inside Chapter 1 does
        // not show yet.
        assertFalse(screen.contains("Chapter 1 notes"));

        RecyclerView rows = top.findViewById(R.id.rvMiscell);
        // the row is found by title because the order of rows is not asserted.
        rows.findViewHolderForAdapterPosition(position(rows, "Chapter 1")).itemView.findViewById(R.id.cvRowItem).performClick();
        Intent folder = shadowOf(top).getNextStartedActivity();
        // a folder row reopens the same screen with its own id as ParentFolder.
        assertEquals("DemoMat001", folder.getStringExtra("ParentFolder"));
        MiscellListAct inside = open(MiscellListAct.class, folder);
        awaitList(inside, R.id.rvMiscell);
        assertTrue(shown(inside).contains("Chapter 1 notes"));

        RecyclerView files = inside.findViewById(R.id.rvMiscell);
        files.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cvRowItem).performClick();
        Intent file = shadowOf(inside).getNextStartedActivity();
        // a file row opens PDFViwerAct with the file's id, and the assertNull below proves a tap
        // starts only one screen.
        assertEquals(PDFViwerAct.class.getName(), file.getComponent().getClassName());
        assertEquals("DemoMat003", file.getStringExtra("CourMateObjId"));
        assertNull(shadowOf(inside).getNextStartedActivity());
    }

    /**
     * scans bound view holders by title; findViewHolderForAdapterPosition returns null for rows
     * that are not laid out, so every row must fit on screen, and a missing title fails the test.
     */
    private static int position(RecyclerView rows, String name) {
        MiscellListAdapter adapter = (MiscellListAdapter) rows.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            TextView title = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvName);
            if (name.contentEquals(title.getText())) return i;
        }
        throw new AssertionError(name + " not listed");
    }
}
