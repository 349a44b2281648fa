// Stand-in for the meeting SDK's chat UI (no registry serves it): the full emoji panel, a grid of emoji to pick from.
package com.belrozo.videobox.view.mm.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;
import android.widget.TextView;

public class CommonEmojiPanelView extends GridLayout {
    static final String[][] EMOJI = {{"smile", "\uD83D\uDE04"}, {"clap", "\uD83D\uDC4F"}, {"tada", "\uD83C\uDF89"},
            {"thinking", "\uD83E\uDD14"}, {"fire", "\uD83D\uDD25"}, {"eyes", "\uD83D\uDC40"}};
    private OnCommonEmojiClickListener listener;

    public interface OnCommonEmojiClickListener {
        void onCommonEmojiClick(CommonEmojiItem item);
    }

    public CommonEmojiPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        for (String[] emoji : EMOJI) {
            final CommonEmojiItem item = new CommonEmojiItem(emoji[0], emoji[1]);
            TextView view = new TextView(context);
            view.setText(item.getOutput());
            view.setOnClickListener(v -> {
                if (listener != null) listener.onCommonEmojiClick(item);
            });
            addView(view);
        }
    }

    public void setOnCommonEmojiClickListener(OnCommonEmojiClickListener listener) {
        this.listener = listener;
    }
}
