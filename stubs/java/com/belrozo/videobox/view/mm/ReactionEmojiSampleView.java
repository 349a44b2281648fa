// Stand-in for the meeting SDK's chat UI (no registry serves it): a row of frequent emoji and a "more" button that asks for the full panel.
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.util.StatusHelper;

public class ReactionEmojiSampleView extends LinearLayout implements View.OnClickListener {
    static final String[] SAMPLES = {"\uD83D\uDC4D", "\u2764\uFE0F", "\uD83D\uDE02"};
    static final String MORE = "+";
    private Object data;
    private int windowOffset;
    private OnReactionEmojiSampleListener listener;

    public interface OnReactionEmojiSampleListener {
        void onSampleReady(MMMessageItem item);

        void onTextSelected(CharSequence emoji);

        void onStatusChanged(StatusHelper.OnStatusChangedListener listener);
    }

    public ReactionEmojiSampleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (String text : SAMPLES) {
            addText(text);
        }
        addText(MORE);
    }

    private void addText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setOnClickListener(this);
        addView(view);
    }

    public void bindData(Object data) {
        this.data = data;
    }

    public void setOnReactionEmojiSampleListener(OnReactionEmojiSampleListener listener) {
        this.listener = listener;
    }

    /** Where the row sits in its window, for a popup it places. */
    public void setWindowOffset(int offset) {
        windowOffset = offset;
    }

    @Override
    public void onClick(View view) {
        CharSequence text = ((TextView) view).getText();
        if (listener == null) {
            return;
        }
        if (MORE.contentEquals(text)) {
            listener.onSampleReady(data instanceof MMMessageItem ? (MMMessageItem) data : null);
        } else {
            listener.onTextSelected(text);
        }
    }
}
