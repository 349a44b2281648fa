/*
 * Robolectric tests for the screens that lead to a test: TestListAct folders, the home
 * TestsAdapter strip, the Tests tab in CourseDetailsAct, and the details, instructions, mode and
 * summary chain ending at TestAct. Each test builds a screen from an intent, finds a row by its
 * text with card, and clicks it. It then checks either the dialog or toast that appears, or the
 * activity started for result through started, which also checks the request code. Results are fed
 * back by hand with receiveResult or onActivityResult to check that screens close and pass their
 * status up. Customer DemoCust02 is signed in unless a test switches it.
 */
package com.gallerex.elearning.activities;

import static com.gallerex.elearning.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallerex.elearning.Callbacks;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.TestsAdapter;
import com.gallerex.elearning.fragments.TestsFragment;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseTestAccess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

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

/** Test lists (free, course folders, the course's Tests tab), then details, mode and summary. */
@RunWith(RobolectricTestRunner.class)
public class TestListFlowTest {

    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // DemoCust02 is the default customer; the given-test case switches to DemoCust01, who has
        // a seeded result.
        new PreferenceHelper(context).putString("CustomerId", "DemoCust02");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
    }

    @After
    public void tearDown() {
        ParseTestAccess.reset();
    }

    /** The clickable row (the view with that id) that shows the text, once it is there. */
    static View card(View root, String text, int id) {
        // Rows come from the backend later, so each poll measures and lays out the tree at 1080 by
        // 1920 before searching. Without a layout a RecyclerView has no rows to search.
        ArrayList<View> found = new ArrayList<>();
        Callbacks.waitUntil(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case,
            // and the first match is used.
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        View v = found.get(0);
        while (v.getId() != id) v = (View) v.getParent();
        return v;
    }

    static View card(Activity screen, String text, int id) {
        return card(screen.getWindow().getDecorView(), text, id);
    }

    TestListAct list(String courseId, String folder, String calledFrom, boolean bought) {
        Intent intent = new Intent(context, TestListAct.class).putExtra("courseId", courseId)
                .putExtra("isCoursePurchased", bought).putExtra("ParentFolder", folder);
        // calledFrom is left out entirely when null, so the list runs as if opened without it.
        if (calledFrom != null) intent.putExtra("calledFrom", calledFrom);
        return Robolectric.buildActivity(TestListAct.class, intent).setup().get();
    }

    static ShadowActivity.IntentForResult started(Activity from, Class<?> cls, int requestCode) {
        // Consumes the next activity started for result and checks its class and request code: 103
        // for the test chain and 104 for nested folders in these tests.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    static String testOf(Intent intent) {
        // The test row travels as a parcelable ParseObject, and only its id is compared.
        return ((ParseObject) intent.getParcelableExtra("testInfoObj")).getObjectId();
    }

    @Test
    public void aFreeFolderListsItsTestsAndAnOpenOneLeadsToItsDetails() {
        TestListAct free = list("DemoCour02", "DemoTFold2", "HomeFrag", false);
        assertEquals("Tests", free.title.getText().toString());
        card(free, "Numbers quiz", R.id.cvTestInfo);
        String screen = shown(free);
        assertTrue(screen, screen.contains("Fractions quiz") && screen.contains("More practice") && screen.contains("01/01/2026"));
        card(free, "Numbers quiz", R.id.cvTestInfo).performClick();
        // The details screen starts after asynchronous work, so the test peeks until something is
        // queued and then takes it.
        Callbacks.waitUntil(() -> shadowOf(free).peekNextStartedActivityForResult() != null);
        assertEquals("DemoTest04", testOf(started(free, TestDetailsAct.class, 103).intent));
    }

    @Test
    public void aGivenTestAComingTestAndASubFolder() {
        new PreferenceHelper(context).putString("CustomerId", "DemoCust01");   // DemoRes006: given
        TestListAct free = list("DemoCour02", "DemoTFold2", "HomeFrag", false);
        // A test already given only shows a toast and starts nothing.
        card(free, "Numbers quiz", R.id.cvTestInfo).performClick();
        Callbacks.waitUntil(() -> context.getString(R.string.msg_test_already_given).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(free).getNextStartedActivity());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        card(free, "Fractions quiz", R.id.cvTestInfo).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle);
        // A test not yet open shows a dialog whose message begins with the availability text
        // followed by its opening day. The dialog's button only dismisses it here.
        assertTrue(message.getText().toString().startsWith(context.getString(R.string.msg_test_available_only) + " 01/01/2099"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnViewCourse).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // A sub folder opens another TestListAct for result, with its own folder id and the same
        // calledFrom.
        card(free, "More practice", R.id.cvTestInfo).performClick();
        Intent folder = started(free, TestListAct.class, 104).intent;
        assertEquals("DemoTFold4", folder.getStringExtra("ParentFolder"));
        assertEquals("HomeFrag", folder.getStringExtra("calledFrom"));
        // The nested folder has no tests, so it shows the no-data toast and hides its recycler.
        TestListAct empty = Robolectric.buildActivity(TestListAct.class, folder).setup().get();
        Callbacks.waitUntil(() -> context.getString(R.string.msg_no_data_found).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, empty.testsRecycler.getVisibility());
    }

    @Test
    public void aPaidTestAsksForPurchaseUnlessTheCourseIsBoughtAndTheListsClose() {
        // With the course bought, the paid test goes straight to its details.
        TestListAct bought = list("DemoCour03", "DemoTFold3", null, true);
        card(bought, "Mock test 1", R.id.cvTestInfo).performClick();
        Callbacks.waitUntil(() -> shadowOf(bought).peekNextStartedActivityForResult() != null);
        assertEquals("DemoTest07", testOf(started(bought, TestDetailsAct.class, 103).intent));

        TestListAct folder = list("DemoCour03", "DemoTFold3", null, false);
        card(folder, "Mock test 1", R.id.cvTestInfo).performClick();
        // Without a purchase, the dialog's button closes the list with RESULT_CANCELED and
        // TestStatus CourseNotPurchased instead of opening anything.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnViewCourse).performClick();
        assertTrue(folder.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(folder).getResultCode());
        Intent result = shadowOf(folder).getResultIntent();
        assertEquals("CourseNotPurchased", result.getStringExtra("TestStatus"));
        assertEquals(null, shadowOf(folder).peekNextStartedActivityForResult());

        TestListAct outer = list("DemoCour03", "DemoTFold3", null, false);
        // An outer list given that result for request 104 closes too and forwards the status, so
        // nested folders unwind all the way back.
        outer.onActivityResult(104, Activity.RESULT_CANCELED, result);
        assertTrue(outer.isFinishing());
        assertEquals("CourseNotPurchased", shadowOf(outer).getResultIntent().getStringExtra("TestStatus"));
    }

    @Test
    public void theHomeStripSaysWhenATestsCourseIsGoneAndOpensAFreeFolder() throws Exception {
        // The strip is built in a plain activity from a folder row and a test row, each with its
        // course pointer included.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView strip = new RecyclerView(home);
        strip.setLayoutManager(new LinearLayoutManager(home));
        home.setContentView(strip);
        strip.setAdapter(new TestsAdapter(ParseQuery.getQuery("test_TestInfo").include("CoursePtr")
                .whereContainedIn("objectId", Arrays.asList("DemoTFold2", "DemoTest06")).find(), home));
        // The test whose course is gone shows the course-not-exist dialog.
        card(home, "Retired course test", R.id.layout_main).performClick();
        assertEquals(context.getString(R.string.msg_course_not_exist),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        card(home, "Free practice tests", R.id.layout_main).performClick();
        Intent folder = shadowOf(home).getNextStartedActivity();
        assertEquals(TestListAct.class.getName(), folder.getComponent().getClassName());
        assertEquals("DemoCour02", folder.getStringExtra("courseId"));
        assertEquals("DemoTFold2", folder.getStringExtra("ParentFolder"));
        // getBooleanExtra defaults to true here, so the check passes only if the extra was put as
        // false.
        assertFalse(folder.getBooleanExtra("isCoursePurchased", true));
    }

    @Test
    public void theCoursesTestsTabAsksForPurchaseAndOpensItsFolders() {
        Intent intent = new Intent(context, CourseDetailsAct.class).putExtra("courseId", "DemoCour03");
        CourseDetailsAct details = Robolectric.buildActivity(CourseDetailsAct.class, intent).setup().get();
        ViewPager pager = details.findViewById(R.id.vPager);
        Callbacks.waitUntil(() -> pager.getAdapter() != null);
        // Tab 3 is the Tests tab. Its fragment is picked out from the activity's fragments so the
        // search covers only its view.
        details.selectTab(3);
        shown(details);
        View tab = null;
        for (Fragment f : details.getSupportFragmentManager().getFragments()) if (f instanceof TestsFragment) tab = f.getView();
        card(tab, "Mock final", R.id.cvTestInfo).performClick();
        // For the unbought course, the dialog's button switches the pager back to page 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnViewCourse).performClick();
        assertEquals(0, pager.getCurrentItem());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        card(tab, "Mock tests", R.id.cvTestInfo).performClick();
        Intent opened = started(details, TestListAct.class, 104).intent;
        assertEquals("DemoTFold3", opened.getStringExtra("ParentFolder"));
        assertFalse(opened.getBooleanExtra("isCoursePurchased", true));
        // Tab 3 is selected again so the final check shows that the folder's result, not the
        // earlier dialog, moved the pager to 0.
        details.selectTab(3);
        TestListAct folder = Robolectric.buildActivity(TestListAct.class, opened).setup().get();
        card(folder, "Mock test 1", R.id.cvTestInfo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnViewCourse).performClick();
        // The folder's not-purchased result is delivered to the details screen as the answer to
        // request 104.
        shadowOf(details).receiveResult(opened, shadowOf(folder).getResultCode(), shadowOf(folder).getResultIntent());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void detailsInstructionsModeAndSummaryLeadToTheTestAndItsResultClosesThem() throws Exception {
        ParseObject test = ParseQuery.getQuery("test_TestInfo").get("DemoTest04");
        TestDetailsAct details = Robolectric.buildActivity(TestDetailsAct.class,
                new Intent(context, TestDetailsAct.class).putExtra("testInfoObj", test)).setup().get();
        String screen = shown(details);
        assertTrue(screen, screen.contains("Demo course 2") && screen.contains("Numbers quiz") && screen.contains("Four questions on numbers"));
        assertEquals(R.drawable.app_logo, shadowOf(details.bannerImage.getBackground()).getCreatedFromResId());

        // Each screen starts the next for result with 103, and each is built from the intent the
        // one before it started.
        details.nextButton.performClick();
        ShadowActivity.IntentForResult toInstructions = started(details, TestInstructionsAct.class, 103);
        TestInstructionsAct instructions = Robolectric.buildActivity(TestInstructionsAct.class, toInstructions.intent).setup().get();
        assertTrue(shown(instructions).contains(context.getString(R.string.lbl_test_instructions)));
        instructions.nextButton.performClick();
        ShadowActivity.IntentForResult toMode = started(instructions, ExamModeAct.class, 103);
        ExamModeAct mode = Robolectric.buildActivity(ExamModeAct.class, toMode.intent).setup().get();
        mode.nextButton.performClick();
        ShadowActivity.IntentForResult toSummary = started(mode, TestSummaryAct.class, 103);
        TestSummaryAct summary = Robolectric.buildActivity(TestSummaryAct.class, toSummary.intent).setup().get();
        summary.startButton.performClick();
        Intent toTest = started(summary, TestAct.class, 103).intent;
        assertEquals("DemoTest04", testOf(toTest));
        assertEquals("Evaluation", toTest.getStringExtra("ExamMode"));

        // RESULT_OK from TestAct is passed back step by step, each screen receiving the code its
        // successor set. All four screens must then finish with RESULT_OK.
        shadowOf(summary).receiveResult(toTest, Activity.RESULT_OK, null);
        shadowOf(mode).receiveResult(toSummary.intent, shadowOf(summary).getResultCode(), null);
        shadowOf(instructions).receiveResult(toMode.intent, shadowOf(mode).getResultCode(), null);
        shadowOf(details).receiveResult(toInstructions.intent, shadowOf(instructions).getResultCode(), null);
        for (Activity closed : new Activity[] {summary, mode, instructions, details}) {
            assertTrue(closed.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(closed).getResultCode());
        }
    }

    @Test
    public void oneModeGoesStraightOnAndWithBothTheChosenOneIsMarked() throws Exception {
        // DemoTest01 offers one mode, so ExamModeAct starts the summary with Evaluation during
        // setup, without any click.
        ExamModeAct evaluationOnly = Robolectric.buildActivity(ExamModeAct.class, new Intent(context, ExamModeAct.class)
                .putExtra("testInfoObj", ParseQuery.getQuery("test_TestInfo").get("DemoTest01"))).setup().get();
        assertEquals("Evaluation", started(evaluationOnly, TestSummaryAct.class, 103).intent.getStringExtra("ExamMode"));

        // DemoTest04 offers both modes: nothing starts until Next, the evaluation card is marked
        // first, and tapping practice moves the mark.
        ExamModeAct both = Robolectric.buildActivity(ExamModeAct.class, new Intent(context, ExamModeAct.class)
                .putExtra("testInfoObj", ParseQuery.getQuery("test_TestInfo").get("DemoTest04"))).setup().get();
        assertEquals(null, shadowOf(both).peekNextStartedActivityForResult());
        assertEquals(View.VISIBLE, both.evaluationCard.getVisibility());
        both.practiceLayout.performClick();
        assertEquals(View.GONE, both.evaluationCard.getVisibility());
        assertEquals(View.VISIBLE, both.practiceCard.getVisibility());
        both.nextButton.performClick();
        assertEquals("Practice", started(both, TestSummaryAct.class, 103).intent.getStringExtra("ExamMode"));
    }

    @Test
    public void theSummaryShowsSectionsAndStartsOnlyWithTheTermsAccepted() throws Exception {
        TestSummaryAct summary = Robolectric.buildActivity(TestSummaryAct.class, new Intent(context, TestSummaryAct.class)
                .putExtra("testInfoObj", ParseQuery.getQuery("test_TestInfo").get("DemoTest04")).putExtra("ExamMode", "Practice")).setup().get();
        // The text from shown labels Material text views with their class name. Stripping that
        // label lets the totals be matched as one block: 4 questions, 10 minutes, 16 marks, then
        // the sections.
        String screen = shown(summary).replace("MaterialTextView: ", "");
        assertTrue(screen, screen.contains("Total questions\n4\nTime (minutes)\n10\nTotal marks\n16\nNumbers :\n4\n"));
        // The terms start accepted. The first tap clears them, shown by the light blue circle, and
        // Start refuses with a toast; the second tap accepts again and Start opens TestAct in
        // Practice.
        summary.tandcCard.performClick();
        assertEquals(R.drawable.circular_bkg_light_blue, shadowOf(summary.tandcImage.getBackground()).getCreatedFromResId());
        summary.startButton.performClick();
        assertEquals(context.getString(R.string.msg_plz_accept_t_and_c), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(summary).peekNextStartedActivityForResult());
        summary.tandcCard.performClick();
        summary.startButton.performClick();
        assertEquals("Practice", started(summary, TestAct.class, 103).intent.getStringExtra("ExamMode"));
    }
}
