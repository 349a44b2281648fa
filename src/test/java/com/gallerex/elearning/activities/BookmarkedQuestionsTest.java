/*
 * Exercises the bookmarked-question screens under Robolectric against the backend. setUp saves one
 * bookmark row, pointing at a question and a test, for the customer whose id it puts in
 * preferences. The list test checks the rows, opens the detail intent of the first row and removes
 * the bookmark through its confirm dialog. The answer test opens the detail screen with that row
 * twice, once picking the right option and once a wrong one. tearDown deletes the row by its
 * objectId, so each test starts from the same data, then resets the Parse test state.
 */
package com.gallerex.elearning.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.Callbacks;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseTestAccess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The customer's bookmarked questions: the list, removing one, and answering one. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkedQuestionsTest {

    /**
     * The Robolectric application, used for preferences, intents and string lookups.
     */
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * The row setUp saves; its objectId is what the tests and tearDown look it up by.
     */
    ParseObject bookmark;

    @Before
    public void setUp() throws Exception {
        // The screens read the customer from this key, and it matches the CustomerPtr below, so
        // this customer's list includes the new bookmark.
        new PreferenceHelper(context).putString("CustomerId", "DemoCust01");
        bookmark = new ParseObject("test_BookMarks");
        bookmark.put("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
        bookmark.put("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", "DemoCust01"));
        bookmark.put("Type", "Bookmark");
        bookmark.put("QuestionPtr", ParseObject.createWithoutData("test_TestQuestions", "DemoQues01"));
        bookmark.put("TestInfoPtr", ParseObject.createWithoutData("test_TestInfo", "DemoTest02"));
        // save() returns once the backend has the row, so getObjectId() is set for everything
        // after it.
        bookmark.save();
    }

    @After
    public void tearDown() throws Exception {
        // Looked up by id rather than deleted directly: the list test may already have removed the
        // row, and then the query finds nothing and no delete runs.
        for (ParseObject row : ParseQuery.getQuery("test_BookMarks").whereEqualTo("objectId", bookmark.getObjectId()).find()) row.delete();
        ParseTestAccess.reset();
    }

    @Test
    public void theListShowsTheBookmarksAndRemovesOne() throws Exception {
        BookmarkQuestionActivity list = Robolectric.buildActivity(BookmarkQuestionActivity.class,
                new Intent(context, BookmarkQuestionActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rvBookMarkQuestions);
        // A load that ends in a toast also ends the wait, instead of only a set adapter.
        Callbacks.waitUntil(() -> rows.getAdapter() != null || ShadowToast.getTextOfLatestToast() != null);
        assertEquals(3, rows.getAdapter().getItemCount());       // the new one, DemoBkmk02 and the folder
        // A RecyclerView creates view holders only in a layout pass, so without this
        // findViewHolderForAdapterPosition(0) would return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;

        first.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        // The detail intent carries the tapped row as a ParseObject extra; matching ids shows the
        // new bookmark sits at position 0.
        assertEquals(bookmark.getObjectId(), ((ParseObject) detail.getParcelableExtra("BookmarkQuestion")).getObjectId());

        first.findViewById(R.id.imageViewBookmark).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list first drops the row locally (3 to 2); the backend delete is awaited separately,
        // with a failing count read treated as not yet done.
        Callbacks.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        Callbacks.waitUntil(() -> {
            try { return ParseQuery.getQuery("test_BookMarks").whereEqualTo("objectId", bookmark.getObjectId()).count() == 0; }
            catch (Exception e) { return false; }
        });
    }

    /**
     * Refetches the row with QuestionPtr included so the question's fields travel inside the
     * intent extra, then idles the main looper so work the screen posted during setup has run
     * before the test clicks.
     */
    BookmarkQuestionDetailActivity detail() throws Exception {
        ParseObject row = ParseQuery.getQuery("test_BookMarks").include("QuestionPtr").get(bookmark.getObjectId());
        BookmarkQuestionDetailActivity detail = Robolectric.buildActivity(BookmarkQuestionDetailActivity.class,
                new Intent(context, BookmarkQuestionDetailActivity.class).putExtra("BookmarkQuestion", row)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    @Test
    public void answeringABookmarkedQuestionShowsWhetherItIsRight() throws Exception {
        BookmarkQuestionDetailActivity detail = detail();
        // Submitting with no option picked only shows the toast.
        detail.findViewById(R.id.btnSubmit).performClick();
        assertEquals(context.getString(R.string.msg_plz_select_any_option), ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.llOpt2).performClick();          // 2 + 2 = 4
        detail.findViewById(R.id.btnSubmit).performClick();
        // A right answer shows the animation and puts the green checkbox drawable on the picked
        // option.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.animation_view).getVisibility());
        assertEquals(R.drawable.ic_checkbox_green, shadowOf(detail.findViewById(R.id.ivOpt2).getBackground()).getCreatedFromResId());

        // A fresh screen, so the wrong pick does not start from the previous answer's state.
        BookmarkQuestionDetailActivity wrong = detail();
        wrong.findViewById(R.id.llOpt3).performClick();
        wrong.findViewById(R.id.btnSubmit).performClick();
        assertEquals(View.GONE, wrong.findViewById(R.id.animation_view).getVisibility());
        assertEquals(R.drawable.ic_wrong_answ, shadowOf(wrong.findViewById(R.id.ivOpt3).getBackground()).getCreatedFromResId());
    }
}
