/*
 * Robolectric tests of the chat screens. The waiting-room chat is started from the meeting screen,
 * hosted in SimpleActivity and then fed UI commands through MeetingListenerRegistry. A third test
 * drives ConfChatFragment's menu listener and event actions directly. setUp replaces the ConfMgr
 * singleton's parts, so each test starts from the same users and status.
 */
package com.belrozo.videobox.fragment;

import static com.gallerex.elearning.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.conference.model.data.ChatMessageReceivedData;
import com.belrozo.videobox.conference.model.data.ConfCmdStatusData;
import com.belrozo.videobox.conference.model.message.UICommand;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.utils.meeting.MeetingListenerRegistry;
import com.parse.ParseTestAccess;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import us.zoom.androidlib.widget.ZMMenuAdapter;
import us.zoom.videomeetings.R;

/** The waiting-room chat, opened from the meeting screen, against the stand-in engine's events. */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentsTest {
    /**
     * This is the same singleton the screens read, so fields set here and in a test are what the
     * screens see.
     */
    private final ConfMgr conf = ConfMgr.getInstance();

    @Before
    public void setUp() {
        conf.confContext = new CmmConfContext();
        conf.qaComponent = null;
        conf.myself = new CmmUser("Ann", 20, "guid-a");
        conf.confStatus = new CmmConfStatus();
        conf.userList = new CmmUserList();
        // The host's id, 16, is what the first test expects as the default chat target.
        conf.userList.hostUser = new CmmUser("Hana", 16, "guid-h");
    }

    @After
    public void tearDown() {
        ParseTestAccess.reset();
    }

    private static <T> void send(ZmConfUICmdType type, T data) {
        // Sends a UI command of the given type through MeetingListenerRegistry, the path the chat
        // listens on.
        MeetingListenerRegistry.sendUICommand(new UICommand<>(type, data));
    }

    /**
     * start launches SimpleActivity with an intent rather than adding a fragment, so the recorded
     * intent is used to build and set up that activity.
     */
    private SimpleActivity openChat() {
        ConfActivity meeting = Robolectric.buildActivity(ConfActivity.class).setup().get();
        WaitingRoomChatFragment.start(meeting);
        return Robolectric.buildActivity(SimpleActivity.class, shadowOf(meeting).getNextStartedActivity()).setup().get();
    }

    private static WaitingRoomChatFragment chatOf(SimpleActivity activity) {
        // Assumes the chat is the only fragment in its host, and so the first one.
        return (WaitingRoomChatFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void waitingRoomChatShowsAndDropsMessagesAndClosesOnTheCommand() {
        conf.confStatus.attendeeChatPriviledge = 3;
        SimpleActivity chat = openChat();
        // With attendeeChatPriviledge at 3, the default target is the host, node 16.
        assertEquals(16, chatOf(chat).attendeeItem.nodeID);

        send(ZmConfUICmdType.CHAT_MESSAGE_RECEIVED, new ChatMessageReceivedData("m1", "Please wait, the class starts soon"));
        assertTrue(shown(chat).contains("Please wait, the class starts soon"));
        send(ZmConfUICmdType.CHAT_MESSAGE_DELETED, "m1");
        // Deleting by the message id "m1" removes the text from the screen.
        assertFalse(shown(chat).contains("Please wait"));

        // Command 39 with value 1 leaves the chat open; the same command with value 0 closes it.
        send(ZmConfUICmdType.CONF_CMD_STATUS_CHANGED, new ConfCmdStatusData(39, 1));
        assertFalse(chat.isFinishing());
        send(ZmConfUICmdType.CONF_CMD_STATUS_CHANGED, new ConfCmdStatusData(39, 0));
        assertTrue(chat.isFinishing());
    }

    @Test
    public void defaultTargetIsPanelistsInAWebinarElseEveryoneAndBackCloses() {
        // The second chat in this test reuses the same singleton, so each flag is set just before
        // its chat opens.
        conf.confContext.webinar = true;
        SimpleActivity webinar = openChat();
        assertEquals(1, chatOf(webinar).attendeeItem.nodeID);
        assertEquals(webinar.getString(R.string.zm_webinar_txt_all_panelists), chatOf(webinar).attendeeItem.name);

        conf.confContext.webinar = false;
        conf.myself.host = true;
        SimpleActivity host = openChat();
        // When the meeting is not a webinar and the user is the host, the target is node 0.
        assertEquals(0, chatOf(host).attendeeItem.nodeID);
        host.findViewById(R.id.btnBack).performClick();
        assertTrue(host.isFinishing());
    }

    @Test
    public void chatHelpersHandTheirEventsToTheChatScreen() {
        SimpleActivity screen = Robolectric.buildActivity(SimpleActivity.class, new Intent()
                .putExtra(SimpleActivity.EXTRA_FRAGMENT, ConfChatFragment.class.getName())).setup().get();
        ConfChatFragment chat = (ConfChatFragment) screen.getSupportFragmentManager().getFragments().get(0);
        ZMMenuAdapter<ConfChatFragment.MenuItem2> menu = new ZMMenuAdapter<>(screen, false);
        ConfChatFragment.MenuItem2 copy = new ConfChatFragment.MenuItem2("Copy");
        menu.addAll(List.of(new ConfChatFragment.MenuItem2("Reply"), copy));
        // Position 1 in the menu is "Copy", and the listener records it as the selected item.
        new ConfChatMenuItemClickListener(chat, menu).onClick(null, 1);
        assertEquals(copy, chat.selectedMenuItem);

        // Pushed actions have run by the time the next line checks their counts.
        chat.getEventTaskManager().push(new ConfChatUsersJoinAction(chat, "onUsersJoin"));
        assertEquals(1, chat.usersJoined);
        List<String> users = List.of("Ann", "Hana");
        chat.getEventTaskManager().push(new ConfChatUsersUpdatedAction(chat, users));
        assertEquals(users, chat.updatedUsers);
    }
}
