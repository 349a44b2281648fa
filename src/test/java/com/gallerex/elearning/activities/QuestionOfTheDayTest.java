/*
 * Checks the question-of-the-day screen and its history against the seeded backend, signed in as
 * DemoCust01. setUp loads the seeded question DemoQotd01 and keeps its date. open moves that date
 * to now so the screen finds a question for today. tearDown puts the date back and deletes every
 * answer saved against the question, so each test starts unanswered. The first two tests choose an
 * option, submit and wait for the saved answer row; the third leaves the date alone to see the
 * screen with no question, and the fourth reads the first row of the history list.
 */
package com.gallerex.elearning.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.Callbacks;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseTestAccess;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Today's question (DemoQotd01 moved to today for the test) and the answer history. */
@RunWith(RobolectricTestRunner.class)
public class QuestionOfTheDayTest {

    final Context context = RuntimeEnvironment.getApplication();
    /**
     * The seeded question, loaded once per test and shared by open, answerTo and tearDown.
     */
    ParseObject today;
    /**
     * The date the question had before the test; tearDown writes it back whether or not open moved
     * it.
     */
    Date seeded;

    @Before
    public void setUp() throws Exception {
        new PreferenceHelper(context).putString("CustomerId", "DemoCust01");
        today = ParseQuery.getQuery("test_QuestionOfDay").get("DemoQotd01");
        seeded = today.getDate("Date");
    }

    @After
    public void tearDown() throws Exception {
        today.put("Date", seeded);
        today.save();
        // Removes every answer saved against the question, so the answered state of one test never
        // reaches the next.
        for (ParseObject row : ParseQuery.getQuery("test_QuestionOfDayAnswer").whereEqualTo("QuestionOfDayPtr", today).find()) row.delete();
        ParseTestAccess.reset();
    }

    QuestionOfTheDayActivity open() throws Exception {
        // Saved before the activity is built, so the screen's lookup for today finds this
        // question.
        today.put("Date", new Date());
        today.save();
        QuestionOfTheDayActivity qotd = Robolectric.buildActivity(QuestionOfTheDayActivity.class,
                new Intent(context, QuestionOfTheDayActivity.class)).setup().get();
        // The submit button turns visible once the question has loaded; the looper is then idled
        // so that work posted after that point runs before the test taps.
        Callbacks.waitUntil(() -> qotd.findViewById(R.id.btnSubmit).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        return qotd;
    }

    static ParseObject answerTo(ParseObject question) throws Exception {
        // getFirst throws when no answer exists yet, which is why the waits below catch the
        // exception and keep polling.
        return ParseQuery.getQuery("test_QuestionOfDayAnswer").whereEqualTo("QuestionOfDayPtr", question).getFirst();
    }

    @Test
    public void aRightAnswerPlaysTheAnimationAndIsSaved() throws Exception {
        QuestionOfTheDayActivity qotd = open();
        // Option 2 is the right answer in the seeded question, as the green key in the
        // wrong-answer test also shows.
        qotd.findViewById(R.id.llOpt2).performClick();
        qotd.findViewById(R.id.btnSubmit).performClick();
        assertEquals(View.VISIBLE, qotd.findViewById(R.id.animation_view).getVisibility());
        // After one submit the button is disabled.
        assertFalse(qotd.findViewById(R.id.btnSubmit).isEnabled());
        Callbacks.waitUntil(() -> {
            // The answer is saved in the background, so the test polls until a row points to the
            // question.
            try { return answerTo(today) != null; } catch (Exception e) { return false; }
        });
        ParseObject saved = answerTo(today);
        assertTrue(saved.getBoolean("IsCorrect"));
        assertEquals("DemoCust01", saved.getParseObject("CustomerPtr").getObjectId());
    }

    @Test
    public void aWrongAnswerShowsTheKeyWithoutTheAnimation() throws Exception {
        QuestionOfTheDayActivity qotd = open();
        // Submitting before choosing an option only gives the choose-an-option toast.
        qotd.findViewById(R.id.btnSubmit).performClick();
        assertEquals(context.getString(R.string.msg_plz_select_any_option), ShadowToast.getTextOfLatestToast());
        qotd.findViewById(R.id.llOpt1).performClick();
        qotd.findViewById(R.id.btnSubmit).performClick();
        assertEquals(View.GONE, qotd.findViewById(R.id.animation_view).getVisibility());
        // Option 1 is marked wrong and option 2 gets the green key, while the animation stays
        // hidden.
        assertEquals(R.drawable.ic_wrong_answ, shadowOf(qotd.findViewById(R.id.ivOpt1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_checkbox_green, shadowOf(qotd.findViewById(R.id.ivOpt2).getBackground()).getCreatedFromResId());
        Callbacks.waitUntil(() -> {
            try { return !answerTo(today).getBoolean("IsCorrect"); } catch (Exception e) { return false; }
        });
    }

    @Test
    public void aDayWithoutAQuestionSaysSo() {
        // Built without open, so the question keeps its seeded date and the screen finds nothing
        // for today.
        QuestionOfTheDayActivity qotd = Robolectric.buildActivity(QuestionOfTheDayActivity.class,
                new Intent(context, QuestionOfTheDayActivity.class)).setup().get();
        Callbacks.waitUntil(() -> qotd.findViewById(R.id.textViewMissedQuestion).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, qotd.findViewById(R.id.btnSubmit).getVisibility());
        // The close icon finishes the screen.
        qotd.findViewById(R.id.imageViewClose).performClick();
        assertTrue(qotd.isFinishing());
    }

    @Test
    public void historyListsPastQuestionsWithTheCustomersAnswers() {
        QuestionOfTheDayHistoryActivity history = Robolectric.buildActivity(QuestionOfTheDayHistoryActivity.class,
                new Intent(context, QuestionOfTheDayHistoryActivity.class)).setup().get();
        RecyclerView list = history.findViewById(R.id.rvQODHistoryList);
        Callbacks.waitUntil(() -> list.getAdapter() != null);
        // Measuring and laying out the list at 1080 by 1920 makes it create holders, so position 0
        // has a view to inspect.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The first row is a solved question whose chosen option 2 is marked wrong and whose
        // option 3 holds the key.
        assertEquals("Solved", ((TextView) row.findViewById(R.id.tvQuestionStatus)).getText().toString());
        assertEquals("13/12/2026", ((TextView) row.findViewById(R.id.tvQuestionDate)).getText().toString());
        assertEquals(R.drawable.ic_wrong_answ, shadowOf(row.findViewById(R.id.ivOpt2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_checkbox_green, shadowOf(row.findViewById(R.id.ivOpt3).getBackground()).getCreatedFromResId());
    }
}
