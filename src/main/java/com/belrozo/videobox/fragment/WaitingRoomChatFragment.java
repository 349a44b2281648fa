/*
 * Shows a chat list for the meeting waiting room as a dialog fragment and keeps track of who
 * messages go to. onCreateView decides whether this is a webinar and whether the user is an
 * attendee, then picks the chat target from saved state, ConfDataHelper or a default. Between
 * onCreateView and onDestroyView, a weakly held handler is registered for four UI command types.
 * The handler sends received and deleted messages to the list and closes the fragment on one
 * status change. User event type 0 queues a task that looks up the webinar chat target again.
 */
package com.belrozo.videobox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.conference.context.ZmContextGroupSessionType;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.context.data.UserEventItem;
import com.belrozo.videobox.conference.model.data.ChatMessageReceivedData;
import com.belrozo.videobox.conference.model.data.ConfCmdStatusData;
import com.belrozo.videobox.conference.model.handler.WeakUICommandHandler;
import com.belrozo.videobox.conference.model.message.UICommand;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.util.BuddyLookupUtil;
import com.belrozo.videobox.utils.meeting.MeetingListenerRegistry;
import com.belrozo.videobox.view.ConfChatAttendeeItem;
import com.belrozo.videobox.view.ConfChatListViewForWaitingRoom;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventAction;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

public class WaitingRoomChatFragment extends ZMDialogFragment implements View.OnClickListener {

    /**
     * Bundle key under which onSaveInstanceState stores attendeeItem and onCreateView reads it
     * back.
     */
    private static final String EXTRA_CHAT_ITEM = "EXTRA_CHAT_ITEM";
    /**
     * Passed as the last constructor argument whenever initAttendeeItem builds a default target.
     */
    public static final int NO_SELECTION = -1;

    /**
     * Set only in onCreateView: in a webinar it is true when the QA component is missing or
     * reports an attendee; otherwise it is true when the user is neither host nor co-host, and it
     * stays false if there is no self user.
     */
    private boolean isAttendee;
    private ConfChatListViewForWaitingRoom chatListView;

    /**
     * Current chat target: restored state comes first, then ConfDataHelper's item, then the
     * default chosen by initAttendeeItem.
     */
    ConfChatAttendeeItem attendeeItem;
    boolean isWebinar;

    /**
     * Kept across view recreation; onCreateView points an existing handler at this instance
     * instead of creating a new one.
     */
    private ChatUICommandHandler handler;

    /**
     * The same set is passed to both register and unregister, so the two calls cover the same
     * command types.
     */
    private static final HashSet<ZmConfUICmdType> UI_CMD_TYPES = new HashSet<>();

    static {
        UI_CMD_TYPES.add(ZmConfUICmdType.CHAT_MESSAGE_DELETED);
        UI_CMD_TYPES.add(ZmConfUICmdType.CHAT_MESSAGE_RECEIVED);
        UI_CMD_TYPES.add(ZmConfUICmdType.CONF_CMD_STATUS_CHANGED);
        UI_CMD_TYPES.add(ZmConfUICmdType.USER_EVENTS);
    }

    /**
     * Only for webinars with a specific target: when the node id no longer finds a buddy, the
     * buddy is looked up by jid and the target is rebuilt from it. If neither lookup finds anyone,
     * the old item is kept.
     */
    private void resolveAttendeeBuddy() {
        if (isWebinar) {
            long nodeID = attendeeItem.nodeID;

            // 0 and 1 are the "everyone" and "all panelists" targets
            if (nodeID != 0 && nodeID != 1 && BuddyLookupUtil.getBuddyByNodeId(nodeID) == null) {
                ZoomQABuddy buddy = BuddyLookupUtil.getBuddyByJid(attendeeItem.jid);
                if (buddy != null) {
                    attendeeItem = new ConfChatAttendeeItem(buddy);
                    initAttendeeItem();
                }
            }
        }
    }

    /**
     * Only user event type 0 does anything; the lookup is pushed as an event action and runs
     * against this fragment when that action is delivered.
     */
    private void onUserEventsChanged(int type) {
        if (type == 0) {
            getNonNullEventTaskManagerOrThrowException().push(
                    new EventAction("onMeetingInfoUpdated") {

                        @Override
                        public void run(IUIElement element) {
                            if (element instanceof WaitingRoomChatFragment) {
                                ((WaitingRoomChatFragment) element).resolveAttendeeBuddy();
                            }
                        }
                    });
        }
    }

    /**
     * Null or empty ids are ignored, and so are deletions that arrive before the list view exists.
     */
    private void onChatMessageDeleted(String msgId) {
        if (!ZmStringUtils.isEmptyOrNull(msgId) && chatListView != null) {
            chatListView.deleteMessage(msgId);
        }
    }

    /**
     * Always reports the command as handled; when the host is a ConfActivity, the unread badge is
     * refreshed after the message is added.
     */
    private boolean onChatMessageReceived(ChatMessageReceivedData cmd) {
        chatListView.onChatMessageReceived(cmd);

        if (getActivity() instanceof ConfActivity) {
            ((ConfActivity) getActivity()).refreshUnreadChatCount();
        }

        return true;
    }

    /**
     * A null activity is ignored; otherwise the fragment opens inside SimpleActivity under the
     * normal conference group session.
     */
    public static void start(ZMActivity activity) {
        if (activity == null) {
            return;
        }
        final int groupSessionID = ZmContextGroupSessionType.CONF_NORMAL.ordinal();
        SimpleActivity.show(activity, groupSessionID, WaitingRoomChatFragment.class.getName(), null, 0, 3, false, 0);
    }

    /**
     * Holds the fragment only weakly, so every callback returns false once the fragment has been
     * collected or the reference is cleared.
     */
    private static final class ChatUICommandHandler extends WeakUICommandHandler<WaitingRoomChatFragment> {

        public ChatUICommandHandler(WaitingRoomChatFragment fragment) {
            super(fragment);
        }

        @Override
        public <T> boolean handleUICommand(UICommand<T> cmd) {
            ZMLog.d(ChatUICommandHandler.class.getName(), "handleUICommand cmd=%s", cmd.toString());
            WeakReference<WaitingRoomChatFragment> ref = this.mRef;
            if (ref == null) {
                return false;
            }
            WaitingRoomChatFragment fragment = ref.get();
            if (fragment == null) {
                return false;
            }
            ZmConfUICmdType cmdType = cmd.getType();
            T data = cmd.getData();

            // Only status command 39 is handled here: result 1 leaves the fragment open, and any
            // other result dismisses it. Other status commands return false.
            if (cmdType == ZmConfUICmdType.CONF_CMD_STATUS_CHANGED) {
                if (data instanceof ConfCmdStatusData) {
                    ConfCmdStatusData statusEvent = (ConfCmdStatusData) data;
                    if (statusEvent.getCmd() == 39) {
                        boolean isEnd = statusEvent.getResult() == 1;
                        if (!isEnd) {
                            fragment.dismiss();
                        }
                        return true;
                    }
                }
                return false;
            } else if (cmdType == ZmConfUICmdType.CHAT_MESSAGE_RECEIVED) {
                if (data instanceof ChatMessageReceivedData) {
                    return fragment.onChatMessageReceived((ChatMessageReceivedData) data);
                }
                return true;
            } else if (cmdType == ZmConfUICmdType.CHAT_MESSAGE_DELETED) {
                if (data instanceof String) {
                    fragment.onChatMessageDeleted((String) data);
                }
                return true;
            }

            // Any command type not matched above is reported as unhandled.
            return false;
        }

        @Override
        public boolean onUserEvents(boolean bInitialUserList, int type, List<UserEventItem> items) {
            WeakReference<WaitingRoomChatFragment> ref = this.mRef;
            if (ref == null) {
                return false;
            }
            WaitingRoomChatFragment fragment = ref.get();
            if (fragment == null) {
                return false;
            }
            // Only the event type is passed on; onUserEventsChanged decides whether it matters.
            fragment.onUserEventsChanged(type);
            return true;
        }
    }

    public WaitingRoomChatFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup rootContainer, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.zm_message_for_waiting_room, rootContainer, false);
        chatListView = (ConfChatListViewForWaitingRoom) root.findViewById(R.id.chatListView);

        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        // A missing conference context counts as a non-webinar meeting.
        isWebinar = (context != null && context.isWebinar());

        if (isWebinar) {
            ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
            isAttendee = (qaComponent == null || qaComponent.isWebinarAttendee());
        } else {
            CmmUser myself = ConfMgr.getInstance().getMyself();
            if (myself != null) {
                isAttendee = !myself.isHost() && !myself.isCoHost();
            }
        }

        // A saved target takes precedence over the one in ConfDataHelper, so a recreated fragment
        // keeps the user's choice.
        if (savedInstanceState != null) {
            attendeeItem = (ConfChatAttendeeItem) savedInstanceState.getSerializable(EXTRA_CHAT_ITEM);
        }


        if (handler == null) {
            handler = new ChatUICommandHandler(this);
        } else {
            handler.setTarget(this);
        }
        // Registration happens on every view creation and is undone in onDestroyView with the same
        // session type and command set.
        MeetingListenerRegistry.register(this, ZmUISessionType.Dialog,
                handler, UI_CMD_TYPES);


        if (attendeeItem == null) {
            attendeeItem = ConfDataHelper.getInstance().getmConfChatAttendeeItem();
        }
        // Fills attendeeItem only if both the restore and ConfDataHelper left it null.
        initAttendeeItem();
        root.findViewById(R.id.btnBack).setOnClickListener(this);


        return root;
    }


    /**
     * Does nothing when a target already exists. In a webinar the default is "all panelists" with
     * node 1. A non-webinar attendee with chat privilege 3 targets the host by node id and GUID;
     * every other case targets everyone with node 0. For example, with privilege 2 the target
     * becomes node 0. If the status object, user list or host is missing, attendeeItem stays null.
     */
    final void initAttendeeItem() {
        if (attendeeItem == null) {
            if (isWebinar) {
                attendeeItem = new ConfChatAttendeeItem(this.getString(R.string.zm_webinar_txt_all_panelists), null, 1L, null, NO_SELECTION);
            } else if (isAttendee) {

                CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
                if (confStatusObj == null) {
                    return;
                }
                int priviledge = confStatusObj.getAttendeeChatPriviledge();
                if (priviledge == 3) {
                    CmmUserList cmmUserList = ConfMgr.getInstance().getUserList();
                    if (cmmUserList == null) {
                        return;
                    }
                    CmmUser host = cmmUserList.getHostUser();
                    if (host == null) {
                        return;
                    }
                    attendeeItem = new ConfChatAttendeeItem(host.getScreenName(), null, host.getNodeId(), host.getUserGUID(), NO_SELECTION);
                } else {
                    attendeeItem = new ConfChatAttendeeItem(this.getString(R.string.zm_mi_everyone_122046), null, 0L, null, NO_SELECTION);
                }
            } else {
                attendeeItem = new ConfChatAttendeeItem(this.getString(R.string.zm_mi_everyone_122046), null, 0L, null, NO_SELECTION);
            }
        }

    }


    @Override
    public void dismiss() {
        // Used by the back button and by the status command 39 branch of the handler.
        finishFragment(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroyView() {
        // The handler is null only if onCreateView never ran, and then there is nothing to
        // unregister.
        if (handler != null) {
            MeetingListenerRegistry.unregister(this, ZmUISessionType.Dialog,
                    handler, UI_CMD_TYPES, true);
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int i = v.getId();
        if (i == R.id.btnBack){
            dismiss();
        }
    }


    @Override
    public void onPause() {
        // The list is paused before the superclass call here, while onResume resumes it after the
        // superclass call.
        chatListView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        chatListView.resume();

        // The messages are now on screen, so the host's unread count is refreshed on each resume.
        if (getActivity() instanceof ConfActivity) {
            ((ConfActivity) getActivity()).refreshUnreadChatCount();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stored so the recreated fragment restores this target instead of falling back to
        // ConfDataHelper's item.
        outState.putSerializable(EXTRA_CHAT_ITEM, attendeeItem);
    }



}
