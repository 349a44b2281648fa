// Stand-in for the meeting SDK's chat UI (no registry serves it): the waiting room's message list, one line per message.
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.conference.model.data.ChatMessageReceivedData;

public class ConfChatListViewForWaitingRoom extends LinearLayout {

    public ConfChatListViewForWaitingRoom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void onChatMessageReceived(ChatMessageReceivedData data) {
        TextView line = new TextView(getContext());
        line.setTag(data.getMessageId());
        line.setText(data.getText());
        addView(line);
    }

    public void deleteMessage(String messageId) {
        View line = findViewWithTag(messageId);
        if (line != null) {
            removeView(line);
        }
    }

    /** The list keeps what it shows while its screen is paused. */
    public void pause() {
    }

    public void resume() {
    }
}
