/*
 * Robolectric tests that drive TestAct through the seeded four-question test DemoTest02 as
 * customer DemoCust01, covering scoring, question states, navigation, bookmarks, reports, the
 * timer and the answer sheet. Each test builds the activity with start, which puts the test row
 * and a mode string in the intent and waits for the question adapter. The tap, next and text
 * helpers then act on the current question fragment and idle the main looper so the UI settles
 * before each assert. Saved runs are read back through newResults. tearDown deletes every row a
 * run created for DemoTest02 but keeps seeded rows whose ids begin with Demo.
 */
package com.gallerex.elearning.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.gallerex.elearning.Callbacks;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.fragments.McqTextQuestionFragment;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseTestAccess;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** Taking the seeded four-question test DemoTest02 as TestSummaryAct starts it. */
@RunWith(RobolectricTestRunner.class)
public class TakeTestTest {

    /**
     * Application context used for preferences, intents and string lookups in every test.
     */
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signedIn() {
        // Puts the customer identity into preferences before any activity is built, so every run
        // acts as DemoCust01.
        PreferenceHelper prefs = new PreferenceHelper(context);
        prefs.putString("CustomerId", "DemoCust01");
        prefs.putString("First_name", "Demo Student");
        prefs.putString("Mob_no", "9876543210");
    }

    @After
    public void tearDown() throws Exception {
        // Cleans the three classes a run writes to, limited to rows that point at DemoTest02. Rows
        // whose id starts with Demo are seed data and are kept, so each test starts from the same
        // backend.
        for (String cls : new String[]{"test_TestResult", "test_TestAnswered", "test_ReporterQuestion"}) {
            for (ParseObject row : ParseQuery.getQuery(cls).whereEqualTo("TestInfoPtr",
                    ParseObject.createWithoutData("test_TestInfo", "DemoTest02")).find()) {
                if (!row.getObjectId().startsWith("Demo")) row.delete();
            }
        }
        ParseTestAccess.reset();
    }

    /** Starts the test in the given mode and waits for its questions. */
    TestAct start(int mode) throws Exception {
        // The test row is fetched fresh and passed as a parcelable extra. The mode extra is the
        // text of the given string resource, not its id.
        ParseObject testInfo = ParseQuery.getQuery("test_TestInfo").get("DemoTest02");
        Intent intent = new Intent(context, TestAct.class).putExtra("testInfoObj", testInfo)
                .putExtra("ExamMode", context.getString(mode));
        // Questions keep loading after setup() returns, hence the wait for the adapter. A further
        // second of main-looper time then lets posted UI work show question one.
        TestAct test = Robolectric.buildActivity(TestAct.class, intent).setup().get();
        Callbacks.waitUntil(() -> test.adapter != null);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        return test;
    }

    /** Results saved by the test run, newest first (DemoRes004 is the seeded one). */
    static ParseQuery<ParseObject> newResults() {
        // Excluding the seeded result and ordering by createdAt descending makes getFirst return
        // the result the current test just saved.
        return ParseQuery.getQuery("test_TestResult").whereEqualTo("TestInfoPtr", ParseObject.createWithoutData("test_TestInfo", "DemoTest02"))
                .whereNotEqualTo("objectId", "DemoRes004").orderByDescending("createdAt");
    }

    static String text(TestAct test, int id) {
        return ((TextView) test.findViewById(id)).getText().toString();
    }

    static void tap(TestAct test, int id) {
        // Looks the option up under the question container so the id resolves inside the current
        // question, then idles the main looper so the click's effects are visible to the next
        // assert.
        test.findViewById(R.id.fragQuesContainer).findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void next(TestAct test) {
        // Moves to the next question, or on the last one opens the submit dialog, then idles the
        // looper.
        test.findViewById(R.id.btnNext).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void takingTheTestScoresAndSavesAnswersAndResult() throws Exception {
        TestAct test = start(R.string.str_eval_mode);
        assertEquals("Question 1", text(test, R.id.tvQuesNo));
        assertEquals("Numbers", text(test, R.id.tvSection));
        assertTrue(test.getSupportFragmentManager().findFragmentById(R.id.fragQuesContainer) instanceof McqTextQuestionFragment);

        tap(test, R.id.llOpt2);                      // 2 + 2 = 4: right, +4
        next(test);
        tap(test, R.id.llOpt1);                      // even numbers: 2 and 4, +4
        tap(test, R.id.llOpt3);
        next(test);
        assertEquals("Algebra", text(test, R.id.tvSection));
        tap(test, R.id.rlOpt2);                      // the circle: wrong, -1
        next(test);
        ((EditText) test.findViewById(R.id.edtDesciptive)).setText("A letter for a number");
        next(test);                                  // last question: the submit dialog

        // The dialog counts four answered questions, the written answer included.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("4", ((TextView) dialog.findViewById(R.id.tvAnswered)).getText().toString());
        dialog.findViewById(R.id.btnConfirmAndSubmit).performClick();
        Callbacks.waitUntil(() -> shadowOf(test).getNextStartedActivity() != null);

        // Marks trace as 4 + 4 − 1 for the three choice questions and 0 for the written one,
        // giving 7. Seven out of 16 total marks is 43.75 percent.
        ParseObject result = newResults().getFirst();
        assertEquals(7.0, result.getDouble("ObtainedMarks"), 0.001);
        assertEquals(43.75, result.getDouble("Percentage"), 0.001);
        assertEquals("Declared", result.getString("Status"));
        assertEquals("E", result.getString("YourGrade"));
        // The result points at its saved answers row, which holds one entry per question.
        ParseObject answered = ParseQuery.getQuery("test_TestAnswered").get(result.getParseObject("TestAnsweredPtr").getObjectId());
        assertEquals(4, answered.getJSONArray("SubmittedAnswers").length());
    }

    /**
     * Reads the marks TestAct recorded for question i. getJSONObject throws if that slot is empty.
     */
    static double marks(TestAct test, int i) throws Exception {
        return test.answers.getJSONObject(i).getDouble("ObtainedMarks");
    }

    @Test
    public void oneOfTwoRightOptionsScoresNegativeAndDeselectingAllUnanswers() throws Exception {
        TestAct test = start(R.string.str_eval_mode);
        // Moves to question 2, the one with two right options.
        next(test);
        tap(test, R.id.llOpt1);
        // Half of the right set scores −1, like a wrong pick, while both right options give the
        // full 4.
        assertEquals(-1, marks(test, 1), 0.001);
        tap(test, R.id.llOpt3);
        assertEquals(4, marks(test, 1), 0.001);
        tap(test, R.id.llOpt2);                      // a third pick spoils it
        assertEquals(-1, marks(test, 1), 0.001);
        // The status stays the answered green tick even while the marks are negative.
        assertEquals(R.drawable.ic_checkbox_green_bkg, test.questionStatus[1]);
        // Tapping all three options again deselects them, which turns the answer slot back to JSON
        // null and the status to 0.
        tap(test, R.id.llOpt1);
        tap(test, R.id.llOpt2);
        tap(test, R.id.llOpt3);
        assertTrue(test.answers.isNull(1));
        assertEquals(0, test.questionStatus[1]);
    }

    @Test
    public void reviewMarksPreviousAndTheIndexMoveBetweenQuestions() throws Exception {
        TestAct test = start(R.string.str_eval_mode);
        // Marking for review before answering shows the plain bookmark circle. Answering
        // afterwards switches it to the bookmark-review icon, so the status reflects both.
        test.findViewById(R.id.ivMarkForReview).performClick();
        assertEquals(R.drawable.ic_bookmark_circle_bkg, test.questionStatus[0]);
        tap(test, R.id.llOpt2);
        assertEquals(R.drawable.ic_bookmark_review, test.questionStatus[0]);

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // A RecyclerView creates no view holders until it is measured and laid out, so the index
        // is given a size before its third item is clicked.
        androidx.recyclerview.widget.RecyclerView index = test.findViewById(R.id.rvQuestions);
        index.measure(0, 0);
        index.layout(0, 0, 1080, 100);
        index.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvQuesIndex).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Question 3", text(test, R.id.tvQuesNo));
        test.findViewById(R.id.btnPrevious).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Question 2", text(test, R.id.tvQuesNo));
        // From question 2, one more Previous reaches question 1, where the button is hidden.
        test.findViewById(R.id.btnPrevious).performClick();
        assertEquals(android.view.View.GONE, test.findViewById(R.id.btnPrevious).getVisibility());
    }

    @Test
    public void practiceModeChecksEachAnswerAtOnceAndScoresOnTheCard() throws Exception {
        // Practice mode grades each answer as soon as it is complete: a right single answer shows
        // the animation and the reference block at once.
        TestAct test = start(R.string.str_pract_mode);
        tap(test, R.id.llOpt2);
        android.view.View page = test.findViewById(R.id.fragQuesContainer);
        assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.animation_view).getVisibility());
        assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.llReference).getVisibility());
        next(test);
        tap(test, R.id.llOpt2);                      // one pick of two: not graded yet
        page = test.findViewById(R.id.fragQuesContainer);
        assertEquals(android.view.View.GONE, page.findViewById(R.id.llReference).getVisibility());
        // The second pick completes the answer. Option 2 then shows the wrong mark, the unpicked
        // right option 1 shows green, and no animation plays.
        tap(test, R.id.llOpt4);
        assertEquals(R.drawable.ic_wrong_answ, shadowOf(page.findViewById(R.id.ivOpt2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_checkbox_green, shadowOf(page.findViewById(R.id.ivOpt1).getBackground()).getCreatedFromResId());
        assertEquals(android.view.View.GONE, page.findViewById(R.id.animation_view).getVisibility());
        // Three Next clicks pass the unanswered questions 3 and 4 and open the submit dialog.
        next(test);
        next(test);
        next(test);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmAndSubmit).performClick();

        // Practice mode opens its own score card instead of saving a result. Here 4 − 1 gives 3
        // marks, 3 of 16 is 18.75 percent, and newResults stays empty.
        Intent card = shadowOf(test).getNextStartedActivity();
        assertEquals(ScoreCardPractModeAct.class.getName(), card.getComponent().getClassName());
        ScoreCardPractModeAct score = Robolectric.buildActivity(ScoreCardPractModeAct.class, card).setup().get();
        assertEquals("3.0", ((TextView) score.findViewById(R.id.tvYourScored)).getText().toString());
        assertEquals("18.75%", ((TextView) score.findViewById(R.id.tvPercentage)).getText().toString());
        // Leaving for the dashboard sets RESULT_OK on the card for whoever started it.
        score.findViewById(R.id.tvGoToDashboard).performClick();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(score).getResultCode());
        assertEquals(0, newResults().count());
    }

    /**
     * Bookmark rows for one question. Folder rows live in the same class with Type Folder, so the
     * Type filter keeps them out.
     */
    static ParseQuery<ParseObject> bookmarksOf(String question) {
        return ParseQuery.getQuery("test_BookMarks").whereEqualTo("QuestionPtr",
                ParseObject.createWithoutData("test_TestQuestions", question)).whereEqualTo("Type", "Bookmark");
    }

    @Test
    public void aQuestionIsBookmarkedIntoAFolderAndRemoved() throws Exception {
        TestAct test = start(R.string.str_eval_mode);
        android.widget.ImageView star = test.findViewById(R.id.ivBookMark);
        star.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The star opens a sheet tagged TAG whose child fragment in frmContent lists the folders.
        androidx.fragment.app.Fragment sheet = test.getSupportFragmentManager().findFragmentByTag("TAG");
        com.gallerex.elearning.fragments.BookmarkFolderFragment folders = (com.gallerex.elearning.fragments.BookmarkFolderFragment)
                sheet.getChildFragmentManager().findFragmentById(R.id.frmContent);
        androidx.recyclerview.widget.RecyclerView list = folders.getView().findViewById(R.id.rclItems);
        // Folder rows load asynchronously, so the test waits for them and then sizes the list so
        // view holders exist.
        Callbacks.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 600);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();   // into "Revision"
        Callbacks.waitUntil(() -> "Revision".equals(((TextView) folders.getView().findViewById(R.id.txtToolbar)).getText().toString()));

        // After the save is stored, index 0 appears in bookmarkedIndexes. The saved row carries
        // the folder name and the test pointer.
        folders.getView().findViewById(R.id.btnSaveBookmark).performClick();
        Callbacks.waitUntil(() -> test.bookmarkedIndexes.contains(0));
        ParseObject saved = bookmarksOf("DemoQues01").getFirst();
        assertEquals("Revision", saved.getString("ParentFolder"));
        assertEquals("DemoTest02", saved.getParseObject("TestInfoPtr").getObjectId());
        assertEquals(R.drawable.ic_bookmarked_star, shadowOf(star.getDrawable()).getCreatedFromResId());

        // A second tap on a bookmarked star asks for confirmation. The positive button clears the
        // mark on screen before the backend row goes.
        star.performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Callbacks.waitUntil(() -> !test.bookmarkedIndexes.contains(0));
        assertEquals(R.drawable.ic_bookmarked_star_outline, shadowOf(star.getDrawable()).getCreatedFromResId());
        Callbacks.waitUntil(() -> {                                   // the app deletes in the background
            try {
                return bookmarksOf("DemoQues01").count() == 0;
            } catch (com.parse.ParseException e) {
                // count() throws the checked ParseException, so it is rethrown unchecked and the
                // wait fails the test.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void anInvalidQuestionIsReportedWithItsComment() throws Exception {
        TestAct test = start(R.string.str_eval_mode);
        // Reporting needs a comment. An empty submit only shows a toast; the second submit stores
        // the report against the first question, DemoQues01.
        test.findViewById(R.id.ivInvalidQues).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals(context.getString(R.string.msg_please_enter_comment), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edtComment)).setText("Two options are right");
        dialog.findViewById(R.id.btnSubmit).performClick();
        Callbacks.waitUntil(() -> context.getString(R.string.msg_invalid_ques_submited_success)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // tearDown later deletes this report, since its generated id does not start with Demo.
        ParseObject report = ParseQuery.getQuery("test_ReporterQuestion").whereEqualTo("TestInfoPtr",
                ParseObject.createWithoutData("test_TestInfo", "DemoTest02")).getFirst();
        assertEquals("Two options are right", report.getString("Comment"));
        assertEquals("DemoQues01", report.getParseObject("TestQuestionsPtr").getObjectId());
    }

    @Test
    public void timeUpSubmitsWhatIsAnsweredAndLeavesWhenNothingIs() throws Exception {
        TestAct test = start(R.string.str_eval_mode);
        tap(test, R.id.llOpt2);
        // Ten minutes of looper time runs the timer out and brings up the time-up dialog.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MINUTES);
        androidx.appcompat.app.AlertDialog up = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming submits what was answered: only question 1, worth 4.
        up.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Callbacks.waitUntil(() -> shadowOf(test).getNextStartedActivity() != null);
        assertEquals(4.0, newResults().getFirst().getDouble("ObtainedMarks"), 0.001);

        // A second run with nothing answered is closed by the same confirm instead of submitting
        // anything.
        TestAct idle = start(R.string.str_eval_mode);
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MINUTES);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(idle.isFinishing());
    }

    @Test
    public void aTestWhoseQuestionsDoNotAddUpIsClosed() throws Exception {
        // The count is changed only in memory and sent in the intent, so the stored row stays as
        // seeded. A count of 5 against the loaded questions makes the activity finish with the
        // limit message.
        ParseObject testInfo = ParseQuery.getQuery("test_TestInfo").get("DemoTest02");
        testInfo.put("NoOfQuestions", 5);
        Intent intent = new Intent(context, TestAct.class).putExtra("testInfoObj", testInfo)
                .putExtra("ExamMode", context.getString(R.string.str_eval_mode));
        TestAct test = Robolectric.buildActivity(TestAct.class, intent).setup().get();
        Callbacks.waitUntil(test::isFinishing);
        assertEquals(context.getString(R.string.msg_no_of_questions_limit_exceed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFolderIsAddedFromTheBookmarkSheet() throws Exception {
        TestAct test = start(R.string.str_eval_mode);
        test.findViewById(R.id.ivBookMark).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        com.gallerex.elearning.fragments.BookmarkFolderFragment folders = (com.gallerex.elearning.fragments.BookmarkFolderFragment)
                test.getSupportFragmentManager().findFragmentByTag("TAG").getChildFragmentManager().findFragmentById(R.id.frmContent);
        // Adding a folder with an empty name only shows a toast.
        folders.getView().findViewById(R.id.btnAddMoreFolder).performClick();
        android.app.Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.btnAddFolder).performClick();
        assertEquals("Please enter Folder name", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // nanoTime makes the folder name unique across runs, so the lookup below finds only this
        // folder.
        String name = "Exam " + System.nanoTime();
        ((EditText) add.findViewById(R.id.editTextFolderName)).setText(name);
        add.findViewById(R.id.btnAddFolder).performClick();
        androidx.recyclerview.widget.RecyclerView list = folders.getView().findViewById(R.id.rclItems);
        // Two rows means the existing folder plus the new one.
        Callbacks.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        ParseObject folder = ParseQuery.getQuery("test_BookMarks").whereEqualTo("BookmarkName", name).getFirst();
        assertEquals("Folder", folder.getString("Type"));
        // tearDown does not clean test_BookMarks, so the folder is deleted here.
        folder.delete();
    }

    @Test
    public void theAnswerSheetShowsEachQuestionsStateBySection() throws Exception {
        TestAct test = start(R.string.str_eval_mode);
        // Question 1 is answered and question 2 is only marked for review before the sheet opens.
        tap(test, R.id.llOpt2);
        next(test);
        test.findViewById(R.id.ivMarkForReview).performClick();
        // vTestInfo starts AnswersheetAct, and the sheet is built directly from that intent.
        test.findViewById(R.id.vTestInfo).performClick();
        Intent sheetIntent = shadowOf(test).getNextStartedActivity();
        AnswersheetAct sheet = Robolectric.buildActivity(AnswersheetAct.class, sheetIntent).setup().get();
        String shown = com.gallerex.elearning.Screens.shown(sheet);
        assertTrue(shown, shown.indexOf("Numbers") < shown.indexOf("Algebra"));
        android.widget.LinearLayout sections = sheet.findViewById(R.id.llContainer);
        // The first GridView in the container is the Numbers section, which holds questions 1 and
        // 2.
        android.widget.GridView numbers = null;
        for (int i = 0; i < sections.getChildCount(); i++) {
            if (sections.getChildAt(i) instanceof android.widget.GridView) { numbers = (android.widget.GridView) sections.getChildAt(i); break; }
        }
        assertEquals(2, numbers.getAdapter().getCount());
        android.view.View answered = numbers.getAdapter().getView(0, null, numbers);
        android.view.View review = numbers.getAdapter().getView(1, null, numbers);
        // An answered question shows the light green circle and a question marked for review shows
        // the marked circle.
        assertEquals(R.drawable.circular_bkg_green_light, shadowOf(answered.findViewById(R.id.llMarkedStatus).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.circular_bkg_marked, shadowOf(review.findViewById(R.id.llMarkedStatus).getBackground()).getCreatedFromResId());
    }
}
