/*
 * Robolectric tests of BookmarkListAct against DemoCust02's seeded bookmarks, covering the top
 * level and the "Practice" folder. open launches the list, optionally inside a folder, and waits
 * for the first page of ten. allPages keeps laying the list out so its scroll listener asks for
 * further pages until the page past the last one was requested. Tests that need extra rows save
 * them with make, which records each in made so tearDown deletes them from the backend before
 * resetting Parse state. rowOf finds a loaded row's view holder, gone checks deletion on the
 * server, and asked waits for a fresh delete-confirmation dialog.
 */
package com.gallerex.elearning.activities;

import static com.gallerex.elearning.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.Callbacks;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseTestAccess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** DemoCust02's bookmarks: 11 at the top (the "Practice" folder among them), 12 in "Practice". */
@RunWith(RobolectricTestRunner.class)
public class BookmarkListTest {

    /**
     * The application context, used for preferences and string lookups.
     */
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Rows this test saved, kept so tearDown can remove them from the backend.
     */
    final List<ParseObject> made = new ArrayList<>();

    @Before
    public void setUp() {
        new PreferenceHelper(context).putString("CustomerId", "DemoCust02");
        // Same three-second step that the first test takes before its second row tap, so the first
        // tap of each test is not inside that interval.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
    }

    @After
    public void tearDown() throws Exception {
        // Each saved row is looked up by id before deleting. Rows a test already deleted find
        // nothing, so they are not deleted twice.
        for (ParseObject row : made) ParseQuery.getQuery("test_BookMarks").whereEqualTo("objectId", row.getObjectId()).find().forEach(r -> {
            // A failed delete becomes an AssertionError, so broken cleanup fails the test instead
            // of leaving rows behind.
            try { r.delete(); } catch (Exception e) { throw new AssertionError(e); }
        });
        ParseTestAccess.reset();
    }

    BookmarkListAct open(String folder) {
        Intent intent = new Intent(context, BookmarkListAct.class);
        // No folder opens the top level. A folder name goes into both extras.
        if (folder != null) intent.putExtra("SubjectName", folder).putExtra("ParentFolder", folder);
        BookmarkListAct list = Robolectric.buildActivity(BookmarkListAct.class, intent).setup().get();
        // The adapter appears once the first page has arrived.
        Callbacks.waitUntil(() -> list.bookmarksAdapter != null);
        // The first page holds ten bookmarks.
        assertEquals(10, list.bookmarks.size());
        return list;
    }

    /** Lays the list out until the scroll listener has asked for the page after the last one. */
    static int allPages(BookmarkListAct list) {
        Callbacks.waitUntil(() -> {
            shown(list);
            // skipRecords at 20 with 11, 12 or 14 rows means the page starting at 20 has been
            // requested, one past the last page with rows. A null in bookmarks is taken as a
            // still-pending loading row.
            return list.skipRecords == 20 && !list.bookmarks.contains(null);
        });
        return list.bookmarks.size();
    }

    ParseObject make(String type, String name, String question) throws Exception {
        ParseObject row = new ParseObject("test_BookMarks");
        // Pointers are built from ids without fetching. The customer pointer is what makes the row
        // appear in DemoCust02's list.
        row.put("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
        row.put("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", "DemoCust02"));
        row.put("Type", type);
        row.put("BookmarkName", name);
        row.put("QuestionPtr", ParseObject.createWithoutData("test_TestQuestions", question));
        row.put("TestInfoPtr", ParseObject.createWithoutData("test_TestInfo", "DemoTest01"));
        // The synchronous save gives the row its objectId before it is used.
        row.save();
        made.add(row);
        return row;
    }

    static RecyclerView.ViewHolder rowOf(BookmarkListAct list, String objectId) {
        shown(list);
        // get() throws if the row is not among the loaded bookmarks. shown lays the list out
        // first, so the holder at that position exists.
        return list.recyclerView.findViewHolderForAdapterPosition(list.bookmarks.indexOf(
                list.bookmarks.stream().filter(b -> b != null && b.getObjectId().equals(objectId)).findFirst().get()));
    }

    static boolean gone(String objectId) {
        try {
            // A count of 0 means the row is deleted on the server. A failing query returns false,
            // so a polling caller simply keeps waiting.
            return ParseQuery.getQuery("test_BookMarks").whereEqualTo("objectId", objectId).count() == 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** The delete question that shows after the given dialog (the progress dialog is one too). */
    AlertDialog asked(AlertDialog before) {
        // The progress dialog is an AlertDialog too, so the wait requires both a dialog other than
        // the given one and the delete message. String.valueOf keeps a null message comparable.
        Callbacks.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && context.getString(R.string.msg_want_delete).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void theBookmarksPageByTenAFolderOpensItsOwnAndAQuestionItsDetail() {
        BookmarkListAct list = open(null);
        // The top level shows the bookmark label as its title and 11 rows across two pages.
        assertEquals(context.getString(R.string.lbl_bookmark), list.titleView.getText().toString());
        assertEquals(11, allPages(list));

        // DemoBkmk03 is the "Practice" folder. Tapping it opens another list for result with
        // request code 100.
        rowOf(list, "DemoBkmk03").itemView.performClick();
        ShadowActivity.IntentForResult folder = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(BookmarkListAct.class.getName(), folder.intent.getComponent().getClassName());
        assertEquals(100, folder.requestCode);
        assertEquals("Practice", folder.intent.getStringExtra("ParentFolder"));

        // The clock moves three seconds again, so this second tap counts.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        rowOf(list, "DemoBkmk04").itemView.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(BookmarkQuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped bookmark itself is passed as a parcelable to the detail screen.
        assertEquals("DemoBkmk04", ((ParseObject) detail.getParcelableExtra("BookmarkQuestion")).getObjectId());

        // A RESULT_OK from the folder's list finishes this list too.
        shadowOf(list).receiveResult(folder.intent, android.app.Activity.RESULT_OK, null);
        assertTrue(list.isFinishing());
    }

    @Test
    public void aFoldersPagesFollowItsName() {
        // A folder list shows the folder name as its title and pages through its own 12 rows.
        BookmarkListAct practice = open("Practice");
        assertEquals("Practice", practice.titleView.getText().toString());
        assertEquals(12, allPages(practice));
    }

    @Test
    public void aBookmarkWhoseQuestionIsGoneStillOpensFromItsOwnRow() throws Exception {
        // The bookmark points at a question id the backend does not have.
        ParseObject orphan = make("Bookmark", "Gone", "NoSuchQues1");
        BookmarkListAct list = open(null);
        // The row still opens the detail screen, passing the bookmark itself.
        rowOf(list, orphan.getObjectId()).itemView.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(orphan.getObjectId(), ((ParseObject) detail.getParcelableExtra("BookmarkQuestion")).getObjectId());
    }

    @Test
    public void onlyAnEmptyFolderIsRemovedAndAQuestionAfterAsking() throws Exception {
        ParseObject copy = make("Folder", "Old notes", "DemoQues04");     // two rows of one name: both go,
        ParseObject empty = make("Folder", "Old notes", "DemoQues04");    // the list loses one row
        ParseObject question = make("Bookmark", "Squares", "DemoQues03");
        BookmarkListAct list = open(null);
        // 11 seeded rows plus the three made here gives 14.
        assertEquals(14, allPages(list));

        // The "Practice" folder holds bookmarks, so deleting it only toasts and asks nothing.
        rowOf(list, "DemoBkmk03").itemView.findViewById(R.id.imageViewDeleteBookmarkFolder).performClick();
        Callbacks.waitUntil(() -> "Folder is not empty".equals(ShadowToast.getTextOfLatestToast()));

        rowOf(list, empty.getObjectId()).itemView.findViewById(R.id.imageViewDeleteBookmarkFolder).performClick();
        // Cancelling the question must leave all 14 rows in place.
        AlertDialog ask = asked(null);
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(14, list.bookmarks.size());
        rowOf(list, empty.getObjectId()).itemView.findViewById(R.id.imageViewDeleteBookmarkFolder).performClick();
        // asked(ask) waits for the new question rather than the cancelled one.
        asked(ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both rows named "Old notes" must be gone from the server, and the tapped object from the
        // list.
        Callbacks.waitUntil(() -> gone(empty.getObjectId()) && gone(copy.getObjectId()) && !list.bookmarks.contains(empty));
        assertEquals(13, list.bookmarks.size());

        // Remembered so that asked waits for the dialog this tap opens.
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        // A question bookmark is deleted with its bookmark icon, not the folder delete icon.
        rowOf(list, question.getObjectId()).itemView.findViewById(R.id.imageViewBookmark).performClick();
        asked(last).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Callbacks.waitUntil(() -> gone(question.getObjectId()) && list.bookmarks.size() == 12);
        assertEquals(context.getString(R.string.msg_ques_remove_bookmark_success), ShadowToast.getTextOfLatestToast());
        // Checks both identity and object id, so no copy of the deleted bookmark can remain in the
        // list.
        assertTrue(list.bookmarks.stream().noneMatch(b -> b == question || question.getObjectId().equals(b.getObjectId())));
    }
}
