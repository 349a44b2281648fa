/*
 * Opens PBXSMSActivity as the app would, from an intent carrying either "sessionid" or
 * "toNumbers". Its data comes from CmmSIPMessageManager's static sessions and CmmSIPCallManager's
 * caller-id numbers, both reset in setUp. conversation() seeds sessions of numbered notes.
 * longPress and pick drive a message's menu, and send types into the action panel and taps send.
 * The tests cover the read marking, copy, delete and history reload of an existing conversation,
 * and choosing the sender number for a new one. They also cover the failure and retry of an
 * invalid recipient, and a conversation owned by a number outside the user's list.
 */
package com.belrozo.videobox.view.sip.sms;

import static com.gallerex.elearning.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belrozo.videobox.PBXSMSActivity;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.belrozo.videobox.sip.server.CmmSIPMessageManager;
import com.belrozo.videobox.sip.server.IPBXMessageSession;
import com.belrozo.videobox.view.ListSelectDialog;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import us.zoom.videomeetings.R;

/** A text conversation on the stand-in messaging engine, opened as its screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class PbxSmsFragmentTest {
    /**
     * ME owns the first caller-id number. RAVI is the other party in every seeded conversation.
     */
    private static final PTAppProtos.PBXMessageContact ME = new PTAppProtos.PBXMessageContact("4155550100", "Me");
    private static final PTAppProtos.PBXMessageContact RAVI = new PTAppProtos.PBXMessageContact("4155550123", "Ravi");

    @Before
    public void setUp() {
        // Both lists are static and outlive a single test, so they are cleared before each one.
        // The user's own numbers are then set to two values.
        CmmSIPMessageManager.sessions.clear();
        CmmSIPCallManager.callerIdNumbers.clear();
        CmmSIPCallManager.callerIdNumbers.addAll(List.of("4155550100", "4155550199"));
    }

    @After
    public void tearDown() {
        ParseTestAccess.reset();
    }

    /**
     * Adds "Note 1" to "Note count" from RAVI, with ids "id-1" and up. The last note gets
     * readStatus 2 and the rest get 1, so the test can watch the newest one change.
     */
    private static IPBXMessageSession conversation(String id, PTAppProtos.PBXMessageContact owner, int count) {
        IPBXMessageSession session = new IPBXMessageSession(id, owner, List.of(RAVI));
        for (int i = 1; i <= count; i++) {
            SmsMessage message = new SmsMessage(id + "-" + i, "Note " + i, RAVI, false);
            message.readStatus = i == count ? 2 : 1;
            session.messages.add(message);
        }
        CmmSIPMessageManager.sessions.add(session);
        return session;
    }

    /**
     * The intent keeps the test's extras and gets the activity class set. shown lays the screen
     * out before it is returned.
     */
    private static PBXSMSActivity open(Intent intent) {
        PBXSMSActivity screen = Robolectric.buildActivity(PBXSMSActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), PBXSMSActivity.class)).setup().get();
        shown(screen);
        return screen;
    }

    /**
     * Searches the view tree depth first for a TextView whose text matches exactly. It returns
     * null when none does.
     */
    private static View rowWithText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = rowWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void longPress(PBXSMSActivity screen, String text) {
        PbxSmsRecyleView list = screen.findViewById(R.id.smsRecyleView);
        // Scrolls to the last item and lays out again, so the newest message's row is bound before
        // it is searched for.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shown(screen);
        ((View) rowWithText(list, text).getParent()).performLongClick();
    }

    /**
     * Clicks the matching label in the list of the latest alert dialog, or fails if that label is
     * missing.
     */
    private static void pick(String label) {
        ListView menu = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        for (int i = 0; i < menu.getCount(); i++) {
            if (label.equals(String.valueOf(menu.getItemAtPosition(i)))) {
                shadowOf(menu).performItemClick(i);
                return;
            }
        }
        throw new AssertionError(label + " not in the menu");
    }

    /**
     * The first child of the action panel holds the text field at index 0 and the send button at
     * index 1.
     */
    private static void send(PBXSMSActivity screen, String text) {
        ViewGroup input = screen.findViewById(R.id.panelActions);
        ViewGroup panel = (ViewGroup) input.getChildAt(0);
        ((EditText) panel.getChildAt(0)).setText(text);
        ((Button) panel.getChildAt(1)).performClick();
    }

    @Test
    public void conversationShowsItsLatestMessagesMarksThemReadAndLoadsHistoryCopiesAndDeletes() throws Exception {
        // Of the 25 notes only the most recent page is shown, so Note 25 is visible and Note 5 is
        // not.
        IPBXMessageSession session = conversation("session-a", ME, 25);
        PBXSMSActivity screen = open(new Intent().putExtra("sessionid", "session-a"));

        String texts = shown(screen);
        assertTrue(texts.contains(": Ravi"));
        assertTrue(texts.contains("TextView: Note 25"));
        assertFalse(texts.contains("TextView: Note 5\n"));
        // 600 ms after opening, the newest note's readStatus moves from 2 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, session.messages.get(24).readStatus);

        longPress(screen, "Note 25");
        pick("Copy message");
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Note 25", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        longPress(screen, "Note 25");
        pick("Delete message");
        ShadowLooper.idleMainLooper();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the delete removes the message from the session and from the list.
        assertEquals("The message will be deleted for you.", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(session.findMessage("session-a-25"));
        assertFalse(shown(screen).contains("Note 25"));
        SwipeRefreshLayout refresh = screen.findViewById(R.id.swipeRefreshLayout);
        // Reads SwipeRefreshLayout's private mListener by reflection to trigger a history load
        // without a swipe gesture. This depends on that field's name in AndroidX.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        PbxSmsRecyleView list = screen.findViewById(R.id.smsRecyleView);
        // After the delete and the reload, the 24 notes that remain are all in the list.
        assertEquals(24, list.getAdapter().getItemCount());

    }

    @Test
    public void newConversationTakesRecipientsAsChipsSendsFromTheChosenNumberAndIsConfirmed() {
        // This conversation belongs to the user's second number. It should appear once that number
        // is chosen as the sender.
        IPBXMessageSession other = conversation("session-b", new PTAppProtos.PBXMessageContact("4155550199", "Me"), 1);
        PBXSMSActivity screen = open(new Intent().putStringArrayListExtra("toNumbers", new ArrayList<>(List.of("4155550123"))));
        EditText recipients = screen.findViewById(R.id.et_selected_contact);
        // The single number from "toNumbers" becomes exactly one ContactSpan chip in the recipient
        // field.
        assertEquals(1, recipients.getText().getSpans(0, recipients.length(), ContactSpan.class).length);
        assertTrue(shown(screen).contains(": New message"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // After 300 ms the sender shows the first caller-id number, formatted as (415) 555-0100.
        assertTrue(shown(screen).contains(": (415) 555-0100"));

        screen.findViewById(R.id.tv_sender_number).performClick();
        // Position 1 in the sender list is 4155550199. Picking it brings up the existing
        // conversation with Ravi, which shows Note 1.
        shadowOf(((ListSelectDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        String texts = shown(screen);
        assertTrue(texts.contains(": (415) 555-0199"));
        assertTrue(texts.contains("TextView: Note 1"));

        send(screen, "Class moved to 5 pm");
        // Sending adds the message to that conversation, making 2 messages, and it shows
        // "Sending…" until the looper runs. Afterwards its sendStatus is 3.
        assertEquals(2, other.messages.size());
        assertTrue(shown(screen).contains("TextView: Sending…"));
        ShadowLooper.idleMainLooper();
        assertFalse(shown(screen).contains("Sending…"));
        assertEquals(3, other.messages.get(1).sendStatus);
    }

    @Test
    public void firstMessageToAnInvalidNumberMakesTheConversationAndFailsWithItsAlert() {
        // "12" is used as a recipient number that the send is expected to reject.
        PBXSMSActivity screen = open(new Intent().putStringArrayListExtra("toNumbers", new ArrayList<>(List.of("12"))));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        send(screen, "Hello");
        ShadowLooper.idleMainLooper();
        IPBXMessageSession session = CmmSIPMessageManager.sessions.get(0);
        // The first send creates the conversation in the manager, which then no longer treats its
        // id as a local session.
        assertFalse(CmmSIPMessageManager.isLocalSession(session.getSessionId()));
        assertTrue(shown(screen).contains(": 12"));
        assertEquals("Invalid recipient", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        rowWithText(screen.getWindow().getDecorView(), "Not sent. Tap to retry").performClick();
        pick("Try again");
        // Try again sets sendStatus to 1 straight away, and the error code is only set once the
        // looper runs.
        assertEquals(1, session.messages.get(0).sendStatus);
        ShadowLooper.idleMainLooper();
        assertEquals(7015, session.messages.get(0).errorCode);
    }

    @Test
    public void conversationOfANumberNotTheUsersCannotBeAnswered() {
        // The owner's number 4155550177 is not one of the user's caller-id numbers, so the reply
        // panel is hidden and the notice is shown instead.
        conversation("session-c", new PTAppProtos.PBXMessageContact("4155550177", "Old line"), 2);
        PBXSMSActivity screen = open(new Intent().putExtra("sessionid", "session-c"));
        assertEquals(View.GONE, screen.findViewById(R.id.panelActions).getVisibility());
        assertTrue(shown(screen).contains(": None of your numbers can send from this conversation's number."));
    }
}
