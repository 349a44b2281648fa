/*
 * Drives the leaderboard, evaluation-result and solutions screens under Robolectric against seeded
 * Parse data. Each screen is built from the intent the previous screen would send, or from a test
 * or result fetched first with ParseQuery. leaderboard() opens the board for a customer's test and
 * waits for it to load. solutions() opens a result, clicks through to the solutions screen and
 * lays out its question index so its rows can be inspected. Tests that edit seeded rows put the
 * seed values back in finally blocks, and tearDown resets Parse state after every test.
 */
package com.gallerex.elearning.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.Callbacks;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseTestAccess;
import com.parse.ParseUser;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Leaderboard, evaluation result and solutions of the seeded results (DemoTest01, DemoTest02). */
@RunWith(RobolectricTestRunner.class)
public class TestResultsScreensTest {

    final Context context = RuntimeEnvironment.getApplication();
    /**
     * The screens read CustomerId and sessionToken from these preferences, so a test writes them
     * before building the activity that needs them.
     */
    final PreferenceHelper prefs = new PreferenceHelper(context);

    @After
    public void tearDown() {
        ParseTestAccess.reset();
    }

    /**
     * Stores the customer, fetches the test by id and passes it as the testInfoObj extra. It then
     * waits for either the results adapter or an error toast, so a failed load also ends the wait
     * and shows up as a failing assertion.
     */
    LeaderboardAct leaderboard(String customer, String test) throws Exception {
        prefs.putString("CustomerId", customer);
        ParseObject testInfo = ParseQuery.getQuery("test_TestInfo").get(test);
        LeaderboardAct board = Robolectric.buildActivity(LeaderboardAct.class,
                new Intent(context, LeaderboardAct.class).putExtra("testInfoObj", testInfo)).setup().get();
        Callbacks.waitUntil(() -> board.resultsAdapter != null || ShadowToast.getTextOfLatestToast() != null);
        return board;
    }

    /**
     * Gives the resource id the view's drawable was created from, so prize icons can be compared
     * with R.drawable ids.
     */
    static int drawn(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void leaderboardRanksByMarksAndOpensTheResultWithItsClassAverage() throws Exception {
        LeaderboardAct board = leaderboard("DemoCust01", "DemoTest01");
        // DemoTest01 has three results; with DemoCust01 stored, that customer's row is at
        // selectedPosition 1, and its 80 of 100 marks show as 80.0% with the first prize.
        assertEquals(3, board.resultsAdapter.getItemCount());
        assertEquals(1, board.selectedPosition);
        assertEquals(R.drawable.ic_first_prize, drawn(board.findViewById(R.id.ivStudPrize)));
        assertEquals("80.0%", text(board, R.id.tvStudPercent));

        // The class average on the result screen needs a signed-in session, so a seeded user logs
        // in first and its token is saved where the screen reads it.
        ParseUser user = ParseUser.logIn("9876543210", "abc");
        prefs.putString("sessionToken", user.getSessionToken());
        board.findViewById(R.id.tvViewResult).performClick();
        // The click only starts EvalModeResultAct, so the test builds that activity from the
        // captured intent, whose custRank carries rank 1.
        Intent opened = shadowOf(board).getNextStartedActivity();
        assertEquals(1, opened.getIntExtra("custRank", 0));
        EvalModeResultAct result = Robolectric.buildActivity(EvalModeResultAct.class, opened).setup().get();
        TextView average = result.findViewById(R.id.tvAverageGrade);
        // The average is filled in later, so the test waits for text or an error toast before
        // asserting.
        Callbacks.waitUntil(() -> average.length() > 0 || ShadowToast.getTextOfLatestToast() != null);
        assertEquals("E", average.getText().toString());          // declared 80 and 60 of 100: 70 %
        assertEquals("80.0", text(result, R.id.tvYourMarks));
        assertEquals(R.drawable.ic_first_prize, drawn(result.findViewById(R.id.ivStudPrize)));
    }

    @Test
    public void aLowerRankShowsItsNumberAndAPendingResultShowsPending() throws Exception {
        ParseObject second = ParseQuery.getQuery("test_TestResult").get("DemoRes002");
        ParseObject pending = ParseQuery.getQuery("test_TestResult").get("DemoRes003");
        try {
            // DemoRes002 is lowered to 5 marks before the board loads, and DemoRes003 stays
            // Pending for this first half; DemoCust02's row then shows the pending label with View
            // result hidden.
            second.put("ObtainedMarks", 5);
            second.save();
            LeaderboardAct board = leaderboard("DemoCust02", "DemoTest01");
            assertEquals(2, board.selectedPosition);              // its pending 10 marks rank first
            assertEquals(context.getString(R.string.lbl_result_pending), text(board, R.id.tvStudPercent));
            assertEquals(View.GONE, board.findViewById(R.id.tvViewResult).getVisibility());

            // Declaring DemoRes003 and reopening the board turns the same row into a second-prize
            // rank, with View result shown.
            pending.put("Status", "Declared");
            pending.save();
            board = leaderboard("DemoCust02", "DemoTest01");
            assertEquals(R.drawable.ic_second_prize, drawn(board.findViewById(R.id.ivStudPrize)));
            assertEquals(View.VISIBLE, board.findViewById(R.id.tvViewResult).getVisibility());
        } finally {
            // Restores the seeded marks and status even when an assertion failed, so later tests
            // see the seed data.
            second.put("ObtainedMarks", 60);
            second.save();
            pending.put("Status", "Pending");
            pending.save();
        }
    }

    @Test
    public void theClassAverageNeedsASignedInSession() throws Exception {
        // A token that names no session makes the average request fail with the error toast. The
        // rank from the intent still fills tvStudPosition, while tvAverageGrade stays empty.
        prefs.putString("sessionToken", "r:not-a-session");
        // The result is passed straight in as the customerResult extra, so include("TestInfoPtr")
        // fetches its linked test along with it.
        ParseObject own = ParseQuery.getQuery("test_TestResult").include("TestInfoPtr").get("DemoRes001");
        Intent intent = new Intent(context, EvalModeResultAct.class).putExtra("customerResult", own).putExtra("custRank", 4);
        EvalModeResultAct result = Robolectric.buildActivity(EvalModeResultAct.class, intent).setup().get();
        Callbacks.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.error_something_went), ShadowToast.getTextOfLatestToast());
        assertEquals("4", text(result, R.id.tvStudPosition));
        assertEquals("", text(result, R.id.tvAverageGrade));
    }

    ViewSolutionsAct solutions() throws Exception {
        // DemoRes004 is opened directly with rank 1, and the intent started by View solutions
        // builds ViewSolutionsAct.
        ParseObject own = ParseQuery.getQuery("test_TestResult").include("TestInfoPtr").get("DemoRes004");
        EvalModeResultAct result = Robolectric.buildActivity(EvalModeResultAct.class,
                new Intent(context, EvalModeResultAct.class).putExtra("customerResult", own).putExtra("custRank", 1)).setup().get();
        result.findViewById(R.id.btnViewSolutions).performClick();
        ViewSolutionsAct solutions = Robolectric.buildActivity(ViewSolutionsAct.class, shadowOf(result).getNextStartedActivity()).setup().get();
        RecyclerView index = solutions.findViewById(R.id.rvQuestions);
        Callbacks.waitUntil(() -> index.getAdapter() != null);
        // Once the adapter is set, idling the main looper runs posted work. The explicit measure
        // and 1080 by 100 layout make the RecyclerView create view holders, which
        // findViewHolderForAdapterPosition needs.
        shadowOf(Looper.getMainLooper()).idle();
        index.measure(0, 0);
        index.layout(0, 0, 1080, 100);
        return solutions;
    }

    @Test
    public void solutionsMarkEachQuestionWithTheSubmittedAndCorrectAnswers() throws Exception {
        ViewSolutionsAct solutions = solutions();
        RecyclerView index = solutions.findViewById(R.id.rvQuestions);
        // The first question was answered correctly and shows a green circle; the second was
        // answered wrongly and shows red.
        assertEquals(R.drawable.border_circular_bkg_green, background(index, 0));
        assertEquals(R.drawable.border_circular_bkg_red, background(index, 1));

        View page = solutions.findViewById(R.id.fragQuesContainer);
        assertEquals(context.getString(R.string.lbl_your_answ_is_correct), ((TextView) page.findViewById(R.id.tvAnsStatus)).getText().toString());
        // Moves the clock on two seconds so the tap on the second question comes well after the
        // screen opened.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2));
        // Tapping question 2 in the index swaps the page in fragQuesContainer, so the page is
        // looked up again after idling.
        index.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvQuesIndex).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page = solutions.findViewById(R.id.fragQuesContainer);
        assertEquals(context.getString(R.string.lbl_your_answ_incorrect), ((TextView) page.findViewById(R.id.tvAnsStatus)).getText().toString());
        // On question 2, option 2 carries the wrong-answer mark for the submitted answer and
        // option 3 the green check for the correct one.
        assertEquals(R.drawable.ic_wrong_answ, shadowOf(page.findViewById(R.id.ivOpt2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_checkbox_green, shadowOf(page.findViewById(R.id.ivOpt3).getBackground()).getCreatedFromResId());
        assertTrue(solutions.getCurrentQuestionNo() == 2);
    }

    @Test
    public void theStripIsGreenOnlyWhenAllTheCorrectAnswersAndNoOthersWereSubmitted() throws Exception {
        ParseObject answered = ParseQuery.getQuery("test_TestAnswered").get("DemoAnsd01");
        // The seeded answers are kept so the finally block can save them back.
        JSONArray original = answered.getJSONArray("SubmittedAnswers");
        try {
            // Answers 1 and 3, with a null in between, still count as exactly the correct set and
            // give green; 1 alone misses 3 and gives red.
            assertEquals(R.drawable.border_circular_bkg_green, stripAfterAnswering(answered, original, "[\"1\", null, \"3\"]"));
            assertEquals(R.drawable.border_circular_bkg_red, stripAfterAnswering(answered, original, "[\"1\"]"));
        } finally {
            answered.put("SubmittedAnswers", original);
            answered.save();
        }
    }

    /** Saves this answer to the two-answer question (CorrectAnswer ["1", "3"]) and gives its strip background. */
    int stripAfterAnswering(ParseObject answered, JSONArray original, String answer) throws Exception {
        // Parsing the original's text gives an independent copy, so editing entry 1 leaves
        // original unchanged for the restore.
        JSONArray changed = new JSONArray(original.toString());
        changed.getJSONObject(1).put("SubmittedAnswer", new JSONArray(answer));
        answered.put("SubmittedAnswers", changed);
        answered.save();
        // solutions() rebuilds every screen from Parse, so the strip reflects the answer just
        // saved.
        return background(solutions().findViewById(R.id.rvQuestions), 1);
    }

    /**
     * Returns the llCircle background resource of the index row at position; the row must already
     * be laid out, as solutions() ensures.
     */
    static int background(RecyclerView index, int position) {
        return shadowOf(index.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.llCircle).getBackground()).getCreatedFromResId();
    }
}
