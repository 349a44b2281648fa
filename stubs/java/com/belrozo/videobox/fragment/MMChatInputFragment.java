// Stand-in for the meeting SDK's message input (no registry serves it): a text box and a send button that send through the messaging engine and tell the screen.
package com.belrozo.videobox.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.sip.server.CmmSIPMessageManager;

import java.util.ArrayList;

import us.zoom.androidlib.widget.ZMKeyboardDetector;
import us.zoom.videomeetings.R;

public class MMChatInputFragment extends Fragment {
    private OnChatInputListener listener;
    private String sessionId;
    private String fromNumber;
    private ArrayList<String> toNumbers = new ArrayList<>();
    private EditText input;

    public void setOnChatInputListener(OnChatInputListener listener) {
        this.listener = listener;
    }

    public void setKeyboardDetector(ZMKeyboardDetector detector) {
    }

    public void setToNumbers(ArrayList<String> numbers) {
        toNumbers = numbers;
    }

    public void setPbxSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setFromNumber(String fromNumber) {
        this.fromNumber = fromNumber;
    }

    public boolean isPanelOpened() {
        return false;
    }

    public void onKeyboardOpened() {
    }

    public void onKeyboardClosed() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sessionId = requireArguments().getString("pbxSession", sessionId);
        LinearLayout panel = new LinearLayout(getContext());
        input = new EditText(getContext());
        panel.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getContext());
        send.setText(R.string.zm_btn_send);
        send.setOnClickListener(v -> send());
        panel.addView(send);
        return panel;
    }

    private void send() {
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(fromNumber) || (TextUtils.isEmpty(sessionId) && toNumbers.isEmpty())) {
            return;
        }
        listener.onSendButtonClicked();
        String[] sent = CmmSIPMessageManager.getMessageAPI().sendMessage(sessionId, fromNumber, toNumbers, text);
        input.setText("");
        listener.onPbxSmsSent(sent[0], sent[1]);
    }

    public interface OnChatInputListener {
        void onInputPanelShown();

        void onInputModeChanged(int mode);

        void onPbxSmsSent(String sessionId, String messageId);

        void onInputPanelHidden();

        void onEmojiPanelShown();

        void onEmojiPanelHidden();

        void onSendButtonClicked();
    }
}
