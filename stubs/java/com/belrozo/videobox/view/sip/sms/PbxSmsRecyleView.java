// Stand-in for the meeting SDK's message list (no registry serves it): the latest messages of the engine's conversation, a page at a time, each row its text and, while sending or failed, its status.
package com.belrozo.videobox.view.sip.sms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.ptapp.PhoneProtos;
import com.belrozo.videobox.sip.server.CmmSIPMessageManager;
import com.belrozo.videobox.sip.server.IPBXMessageSession;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

public class PbxSmsRecyleView extends RecyclerView {
    private static final int PAGE = 20;
    private final List<SmsMessage> messages = new ArrayList<>();
    private final List<SmsMessage> systemMessages = new ArrayList<>();
    private UICallBack callBack;
    private String sessionId;
    private int pages = 1;

    public PbxSmsRecyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new MessageAdapter());
    }

    public void setUICallBack(UICallBack callBack) {
        this.callBack = callBack;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void clearMessages() {
        messages.clear();
        systemMessages.clear();
        getAdapter().notifyDataSetChanged();
    }

    private List<SmsMessage> all() {
        IPBXMessageSession session = sessionId == null ? null : CmmSIPMessageManager.getSession(sessionId);
        return session == null ? new ArrayList<>() : session.messages;
    }

    public void loadMessages(boolean scrollToBottom, boolean refresh) {
        List<SmsMessage> all = all();
        messages.clear();
        messages.addAll(all.subList(Math.max(0, all.size() - PAGE * pages), all.size()));
        messages.addAll(systemMessages);
        getAdapter().notifyDataSetChanged();
        if (scrollToBottom) {
            scrollToBottom(false);
        }
    }

    public void clearLoadingState() {
    }

    /** History comes from the engine's store at once, so nothing is ever left loading. */
    public boolean isLoading() {
        return false;
    }

    public boolean hasMoreHistory() {
        return all().size() > messages.size() - systemMessages.size();
    }

    public void loadMoreHistory() {
        pages++;
        loadMessages(false, false);
    }

    public void onSyncMessagesResult(int result, String requestId, String sessionId, List<String> messageIds) {
        loadMessages(false, false);
    }

    public SmsMessage updateMessage(String messageId, boolean scroll, boolean refresh) {
        for (SmsMessage message : messages) {
            if (message.getMessageId().equals(messageId)) {
                getAdapter().notifyItemChanged(messages.indexOf(message));
                return message;
            }
        }
        return null;
    }

    public void refreshMessage(String messageId, boolean scroll) {
        updateMessage(messageId, scroll, true);
    }

    public void updateMessagesStatus(int result, List<String> messageIds) {
        getAdapter().notifyDataSetChanged();
    }

    public void updateFileProgress(PhoneProtos.WebFileIndex index, int result, int progress, int speed) {
        refreshMessage(index.getMsgId(), false);
    }

    public void removeMessages(List<String> messageIds) {
        messages.removeIf(message -> messageIds.contains(message.getMessageId()));
        getAdapter().notifyDataSetChanged();
    }

    public void addMessage(String messageId) {
        IPBXMessageSession session = CmmSIPMessageManager.getSession(sessionId);
        SmsMessage message = session == null ? null : session.findMessage(messageId);
        if (message != null && updateMessage(messageId, false, true) == null) {
            messages.add(message);
            getAdapter().notifyItemInserted(messages.size() - 1);
            scrollToBottom(true);
        }
    }

    /** A notice from the app, shown after the messages. */
    public void addSystemMessage(String text) {
        SmsMessage message = new SmsMessage("system-" + systemMessages.size(), text, null, false);
        systemMessages.add(message);
        messages.add(message);
        getAdapter().notifyItemInserted(messages.size() - 1);
    }

    public List<String> getAllPictureIDs() {
        List<String> ids = new ArrayList<>();
        for (SmsMessage message : messages) {
            for (SmsAttachment attachment : message.getImageAttachments()) {
                ids.add(attachment.getWebFileId());
            }
        }
        return ids;
    }

    public void scrollToBottom(boolean smooth) {
        if (!messages.isEmpty()) {
            scrollToPosition(messages.size() - 1);
        }
    }

    private final class MessageAdapter extends Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.addView(new TextView(parent.getContext()));
            row.addView(new TextView(parent.getContext()));
            row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            SmsMessage message = messages.get(position);
            ViewGroup row = (ViewGroup) holder.itemView;
            TextView text = (TextView) row.getChildAt(0);
            TextView status = (TextView) row.getChildAt(1);
            text.setText(message.getText());
            int sendStatus = message.getSendStatus();
            status.setVisibility(sendStatus == 1 || sendStatus == 2 ? View.VISIBLE : View.GONE);
            status.setText(sendStatus == 2 ? R.string.zm_sip_sms_not_sent : R.string.zm_sip_sms_sending);
            status.setOnClickListener(v -> callBack.onClickStatusImage(message));
            row.setOnLongClickListener(v -> callBack.onLongClickMessage(v, message));
            callBack.onMessageShown(message);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    public interface UICallBack {
        void onClickStatusImage(SmsMessage message);

        void onClickFile(SmsMessage message, int position);

        void onClickAvatar(String id);

        void onClickLinkAction(String url, int action);

        void onClickMention(String id, String name);

        void onClickLinkPreview(String url, String title, String providerName);

        boolean onLongClickMessage(View view, SmsMessage message);

        void onMessageShown(SmsMessage message);

        void onClickImage(SmsMessage message, int position);

        void onClickMeetingNo(String meetingNo);

        void onLongClickFile(SmsMessage message, int position);

        void onClickPhoneNumber(String number);

        void onClickReaction(String messageId, String reaction);

        void onLongClickImage(SmsMessage message, int position);

        boolean onClickLink(String url);
    }
}
