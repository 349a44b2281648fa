/*
 * Mutable settings passed to the reaction dialog. The context is fixed at construction. Data,
 * message geometry, callback and dialog are filled in by setters, before or after the dialog is
 * built.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;

import us.zoom.videomeetings.R;

/**
 * What a reaction dialog is built from: the message it shows over, where that message sits on
 * the screen, the callback for the chosen emoji and the dialog built.
 */
public class ReactionEmojiConfig {
    private final Context context;
    /**
     * Untyped; it is stored and returned exactly as given.
     */
    private Object data;
    private int contentTop;
    private int contentBottom;
    private int messageLimitedTop;
    private int messageHeight;
    private ReactionEmojiDialog.Callback callback;
    private ReactionEmojiDialog dialog;

    public ReactionEmojiConfig(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Always true; there is no setter.
     */
    public boolean isCancelable() {
        return true;
    }

    /**
     * Always the transparent material dialog style; there is no setter.
     */
    public int getTheme() {
        return R.style.ZMDialog_Material_Transparent;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Sets all geometry and the callback in one call, so a caller cannot set the position without
     * also setting the callback. The top and blankBottom arguments are stored as the content top
     * and bottom.
     */
    public void setPosition(int top, int blankBottom, int messageLimitedTop, int messageHeight, ReactionEmojiDialog.Callback callback) {
        this.contentTop = top;
        this.contentBottom = blankBottom;
        this.messageLimitedTop = messageLimitedTop;
        this.messageHeight = messageHeight;
        this.callback = callback;
    }

    public int getContentTop() {
        return contentTop;
    }

    public int getContentBottom() {
        return contentBottom;
    }

    public int getMessageLimitedTop() {
        return messageLimitedTop;
    }

    public int getMessageHeight() {
        return messageHeight;
    }

    public ReactionEmojiDialog.Callback getCallback() {
        return callback;
    }

    public ReactionEmojiDialog getDialog() {
        return dialog;
    }

    public void setDialog(ReactionEmojiDialog dialog) {
        this.dialog = dialog;
    }
}
