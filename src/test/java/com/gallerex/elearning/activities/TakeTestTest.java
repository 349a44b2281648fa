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

/** Taking the seeded four-question test DemoTest02 as TestSummaryAct starts it. */
@RunWith(RobolectricTestRunner.class)
public class TakeTestTest {

    static final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signedIn() {
        PreferenceHelper prefs = new PreferenceHelper(context);
        prefs.putString("CustomerId", "DemoCust01");
        prefs.putString("First_name", "Demo Student");
        prefs.putString("Mob_no", "9876543210");
    }

    @After
    public void tearDown() throws Exception {
        for (String cls : new String[]{"test_TestResult", "test_TestAnswered", "test_ReporterQuestion"}) {
            for (ParseObject row : ParseQuery.getQuery(cls).whereEqualTo("TestInfoPtr",
                    ParseObject.createWithoutData("test_TestInfo", "DemoTest02")).find()) row.delete();
        }
        ParseTestAccess.reset();
    }

    /** Starts the test in the given mode and waits for its questions. */
    static TestAct start(int mode) throws Exception {
        ParseObject testInfo = ParseQuery.getQuery("test_TestInfo").get("DemoTest02");
        Intent intent = new Intent(context, TestAct.class).putExtra("testInfoObj", testInfo)
                .putExtra("ExamMode", context.getString(mode));
        TestAct test = Robolectric.buildActivity(TestAct.class, intent).setup().get();
        Callbacks.waitUntil(() -> test.adapter != null);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        return test;
    }

    static String text(TestAct test, int id) {
        return ((TextView) test.findViewById(id)).getText().toString();
    }

    static void tap(TestAct test, int id) {
        test.findViewById(R.id.fragQuesContainer).findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void next(TestAct test) {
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

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("4", ((TextView) dialog.findViewById(R.id.tvAnswered)).getText().toString());
        dialog.findViewById(R.id.btnConfirmAndSubmit).performClick();
        Callbacks.waitUntil(() -> shadowOf(test).getNextStartedActivity() != null);

        ParseObject result = ParseQuery.getQuery("test_TestResult").whereEqualTo("TestInfoPtr",
                ParseObject.createWithoutData("test_TestInfo", "DemoTest02")).getFirst();
        assertEquals(7.0, result.getDouble("ObtainedMarks"), 0.001);
        assertEquals(43.75, result.getDouble("Percentage"), 0.001);
        assertEquals("Declared", result.getString("Status"));
        assertEquals("E", result.getString("YourGrade"));
        ParseObject answered = ParseQuery.getQuery("test_TestAnswered").get(result.getParseObject("TestAnsweredPtr").getObjectId());
        assertEquals(4, answered.getJSONArray("SubmittedAnswers").length());
    }
}
