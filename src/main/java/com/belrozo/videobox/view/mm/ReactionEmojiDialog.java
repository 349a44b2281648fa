/*
 * Shows a transparent, top-anchored dialog holding a copy of a chat message plus a reaction sample
 * row, and forwards the emoji the user picks through the config's callback. onCreate builds the
 * views and keeps them invisible until the first global layout, which runs layoutPanel(true) to
 * set the message's top margin. When the sample view reports ready, the full emoji panel is
 * inflated from a stub; if too little screen remains below the sample, layoutPanel(false) animates
 * the message upward and asks the host to scroll. The Builder fills a shared ReactionEmojiConfig,
 * which also keeps the built dialog so it can be reused.
 */
package com.belrozo.videobox.view.mm;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belrozo.videobox.util.StatusHelper;
import com.belrozo.videobox.view.mm.sticker.CommonEmojiItem;
import com.belrozo.videobox.view.mm.sticker.CommonEmojiPanelView;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStatusBarUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.videomeetings.R;

public final class ReactionEmojiDialog extends Dialog implements DialogInterface, View.OnClickListener, ReactionEmojiSampleView.OnReactionEmojiSampleListener, CommonEmojiPanelView.OnCommonEmojiClickListener {
    private static final String TAG = "ReactionEmojiDialog";
    private static final int PANEL_MIN_HEIGHT_DP = 270;
    private static final int ANIMATION_DURATION_MS = 500;

    private ReactionEmojiConfig config;
    protected Context context;

    private View floatingWrapper;
    CommonEmojiPanelView emojiPanelView;
    private FrameLayout messageContainer;
    private View emojiPanelLayout;
    private ReactionEmojiSampleView sampleView;
    View blankView;

    private int lastTopMargin = 0;
    boolean hasSpaceBelow = false;

    /**
     * Creates its own empty config from the context, so no position, data or callback is set here.
     */
    private ReactionEmojiDialog(Context context, int themeResId) {
        super(context, themeResId);
        config = new ReactionEmojiConfig(context);
        this.context = context;
    }

    private ReactionEmojiDialog(ReactionEmojiConfig config) {
        this(config, R.style.ZMDialog_Material_Transparent);
    }

    /**
     * Takes context, data, bounds and callback from the config; the theme comes from the caller.
     */
    public ReactionEmojiDialog(ReactionEmojiConfig config, int theme) {
        super(config.getContext(), theme);
        this.config = config;
        this.context = config.getContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getWindow() != null) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Cancelability comes from the config rather than from the Dialog default.
        super.setCancelable(config.isCancelable());

        setContentView(R.layout.zm_reaction_emoji_dialog);

        floatingWrapper = findViewById(R.id.floating_view_wrapper);
        floatingWrapper.setOnClickListener(this);

        emojiPanelLayout = findViewById(R.id.emoji_panel_layout);
        blankView = findViewById(R.id.blank);
        messageContainer = (FrameLayout) findViewById(R.id.message_view);
        messageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Only MMMessageItem data gets a message preview; a null view for its message type leaves
        // the container empty.
        if (config.getData() != null && config.getData() instanceof MMMessageItem) {
            MMMessageItem mmMessageItem = (MMMessageItem)config.getData();
            AbsMessageView messageView = MMMessageItem.createMessageView(getContext(), mmMessageItem.messageType);
            if (messageView != null) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                messageView.setMessageItem(mmMessageItem);
                messageContainer.addView(messageView, layoutParams);
            }
        }

        sampleView = (ReactionEmojiSampleView) findViewById(R.id.reaction_emoji_sample_view);
        sampleView.bindData(config.getData());
        sampleView.setOnReactionEmojiSampleListener(this);

        // stay hidden until the first layout pass has positioned the message
        emojiPanelLayout.setVisibility(View.INVISIBLE);
        messageContainer.setVisibility(View.INVISIBLE);
        // Measured heights are zero before layout, so positioning waits for the first pass and
        // unregisters at once so that it runs a single time.
        emojiPanelLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        emojiPanelLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        layoutPanel(true);
                    }
                }
        );
    }

    /**
     * Tells the callback to drop any arrow or scroll adjustment by reporting false and an offset
     * of 0.
     */
    @Override
    public void onDetachedFromWindow() {
        if (this.config != null && this.config.getCallback() != null) {
            this.config.getCallback().onLayoutChanged(false, 0);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Works out the message container's top margin from the config's screen coordinates and
     * reports any needed scroll through onLayoutChanged. The first call sets the margin directly;
     * later calls animate from lastTopMargin, reveal the emoji panel and hide the sample row.
     */
    private void layoutPanel(boolean firstTime) {
        if (config == null) {
            return ;
        }
        int messageLimitedTop = config.getMessageLimitedTop();
        int contentTop = config.getContentTop();
        int contentBottom = config.getContentBottom();
        int contentHeight = messageContainer.getMeasuredHeight();
        int emojiPanelHeight = sampleView.getMeasuredHeight();
        int panelMinHeight = ZmUIUtils.dip2px(context, PANEL_MIN_HEIGHT_DP);
        // On a re-layout the full panel replaces the sample row, so the height used is at least
        // PANEL_MIN_HEIGHT_DP in pixels.
        if (!firstTime) {
            emojiPanelHeight = Math.max(panelMinHeight, emojiPanelHeight);
        }
        boolean needAdjust = false;
        boolean needArrowTop = true;
        int windowHeight = ZmUIUtils.getDisplayHeight(context);
        int scrollOffset = 0;
        int statusHeight = ZmStatusBarUtils.getStatusBarHeight(context);
        // Room from the content top to the display bottom; a contentTop of 0 or less counts as the
        // whole display.
        int windowOffset = contentTop > 0 ? windowHeight - contentTop : windowHeight;
        int messageItemHeight = contentHeight + emojiPanelHeight;
        // top margin of the message view inside the dialog
        int topMargin = messageLimitedTop;
        // Example: display 2000, contentTop 400 gives windowOffset 1600; a 300 message plus 500
        // sample is 800, so everything fits below and this branch runs.
        if (windowOffset > messageItemHeight) {
            // Message bottom sits above the limit line: with messageHeight 100, contentTop 150,
            // limit 200 and status bar 60, 250 < 260, so the offset is (150 - 60) - 200 = -110.
            if (config.getMessageHeight() + contentTop < messageLimitedTop + statusHeight) {
                needArrowTop = true;
                needAdjust = true;
                scrollOffset =  (contentTop - statusHeight) - messageLimitedTop;
            } else {
                // Status bar height is subtracted because the margin is applied inside a
                // top-gravity window.
                topMargin = contentTop - statusHeight;
            }
        } else {
            if (config.getMessageHeight() + contentTop < messageLimitedTop + statusHeight) {
                needAdjust = true;
                // A message taller than half the display is placed so that its lower part stays at
                // the limit line.
                if (contentHeight >= windowHeight / 2) {
                    scrollOffset = contentTop + config.getMessageHeight() - statusHeight - messageLimitedTop;
                    topMargin = messageLimitedTop - config.getMessageHeight();
                    needArrowTop = true;
                } else {
                    scrollOffset = (contentTop - statusHeight) - messageLimitedTop;
                    needArrowTop = true;
                }
            } else if (config.getMessageHeight() + contentTop >= windowHeight - emojiPanelHeight) {
                scrollOffset = messageItemHeight - windowOffset;
                topMargin = contentTop - scrollOffset - statusHeight;
                needAdjust = true;
                // The arrow stays on top only when contentBottom leaves room for both message and
                // panel below contentTop.
                needArrowTop = contentBottom >= contentTop + contentHeight + emojiPanelHeight;
            } else {
                topMargin = contentTop - statusHeight;
            }
        }

        if (needAdjust) {
            if (config.getCallback() != null) {
                config.getCallback().onLayoutChanged(needArrowTop, scrollOffset);
            }
        }
        if (firstTime) {
            // Space left under message and sample; hasSpaceBelow is true only when it exceeds the
            // minimum panel height.
            int blankHeight = windowHeight - topMargin - contentHeight - emojiPanelHeight;
            hasSpaceBelow = blankHeight > panelMinHeight;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) messageContainer.getLayoutParams();
            layoutParams.topMargin = topMargin;
            messageContainer.setLayoutParams(layoutParams);
        } else {
            // ofInt is the inherited ValueAnimator factory; each frame writes the interpolated
            // value back as the container's top margin over 500 ms.
            ValueAnimator translateAnimator = ObjectAnimator.ofInt(lastTopMargin, topMargin);
            translateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            translateAnimator.setDuration(ANIMATION_DURATION_MS);
            translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) messageContainer.getLayoutParams();
                    layoutParams.topMargin = (int) animation.getAnimatedValue();
                    messageContainer.setLayoutParams(layoutParams);
                }
            });
            translateAnimator.start();
            showPanel();
            sampleView.setVisibility(View.GONE);
        }
        // Kept as the start point of the next animation and handed to the sample view.
        lastTopMargin = topMargin;
        sampleView.setWindowOffset(lastTopMargin);

        Window win = getWindow();
        if (win != null) {
            // Top gravity with full width and wrapped height lets the top margin place the message
            // from the window's top edge.
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.gravity = Gravity.TOP;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(lp);
        }
        // Reveals the views hidden in onCreate now that they are placed.
        emojiPanelLayout.setVisibility(View.VISIBLE);
        messageContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing until inflatePanel has set emojiPanelView; once it has, registers for emoji
     * clicks and slides the panel in from the bottom over 500 ms.
     */
    private void showPanel() {
        if (emojiPanelView != null) {
            emojiPanelView.setOnCommonEmojiClickListener(this);
            Animation emojiAnimator = AnimationUtils.loadAnimation(getContext(), R.anim.zm_slide_in_bottom);
            emojiAnimator.setDuration(ANIMATION_DURATION_MS);
            emojiAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            emojiPanelView.startAnimation(emojiAnimator);
        }

    }

    private void inflatePanel() {
        // A ViewStub replaces itself on inflate, so the inflated panel is captured through the
        // listener rather than from the stub.
        ViewStub viewStub = (ViewStub) findViewById(R.id.emoji_panel_view_stub);
        viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub viewStub, View inflated) {
                emojiPanelView = (CommonEmojiPanelView) inflated;
            }
        });
        viewStub.inflate();
    }

    @Override
    public void onStatusChanged(StatusHelper.OnStatusChangedListener listener) {

    }

    /**
     * Called by the sample view; a null item skips the panel entirely.
     */
    @Override
    public void onSampleReady(final MMMessageItem messageItem) {
        if (messageItem == null) {
            return;
        }
        inflatePanel();
        Rect viewRect = new Rect();
        sampleView.getGlobalVisibleRect(viewRect);
        // Example: display 2000 with the sample's top at 1400 leaves 600; at a density of 3 the
        // 270 dp minimum is 810, so the message is re-laid out upward.
        int blankHeight = ZmUIUtils.getDisplayHeight(getContext()) - viewRect.top;
        if (blankHeight < ZmUIUtils.dip2px(context, PANEL_MIN_HEIGHT_DP)) {
            layoutPanel(false);
        } else {
            // Enough room below, so the panel opens in place without moving the message.
            sampleView.setVisibility(View.GONE);
            showPanel();
        }
    }

    @Override
    public void onCommonEmojiClick(CommonEmojiItem item) {
        // Clicks are ignored until the panel exists and a config is present; the emoji's output
        // text, not its key, is forwarded along with the config data.
        if (item != null && emojiPanelView != null && this.config != null) {

            ZMLog.d(TAG, "onCommonEmojiClick, emoji [key = %s] [output = %s]", item.getKey(), item.getOutput());

            if (config.getCallback() != null) {
                config.getCallback().onTextSelected(item.getOutput(), config.getData());
            }
        }
    }

    @Override
    public void onTextSelected(CharSequence emoji) {
        if (this.config != null && this.config.getCallback() != null) {
            this.config.getCallback().onTextSelected(emoji, this.config.getData());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the floating wrapper dismisses here; the message container has its own dismissing
        // listener.
        if (v.getId() == R.id.floating_view_wrapper) {
            dismiss();
        }
    }

    /**
     * Receives the chosen emoji with the message data, and the arrow side and scroll offset
     * computed by layoutPanel.
     */
    public interface Callback {
        void onTextSelected(CharSequence text, Object messageItem);
        void onLayoutChanged(boolean needArrowTop, int scrollOffset);
    }

    public static final class Builder {
        private ReactionEmojiConfig config;

        public Builder(Context context) {
            this.config = new ReactionEmojiConfig(context);
        }

        /**
         * Screen positions and the callback are stored in the shared config that layoutPanel
         * reads.
         */
        public Builder setPanelBounds(int top, int blankBottom, int messageLimitedTop, int messageHeight, Callback callback) {
            this.config.setPosition(top, blankBottom, messageLimitedTop, messageHeight, callback);
            return this;
        }

        public Builder setData(Object data) {
            this.config.setData(data);
            return this;
        }

        /**
         * Reuses the dialog kept in the config, building one only when none is stored yet.
         */
        private void show2() {
            if (this.config.getDialog() == null) {
                this.build();
            }
            this.config.getDialog().show();
        }

        /**
         * The new dialog is stored back into the config, then given the config's cancelable flag.
         */
        public ReactionEmojiDialog build() {
            ReactionEmojiDialog dialog = new ReactionEmojiDialog(this.config, this.config.getTheme());
            this.config.setDialog(dialog);
            dialog.setCancelable(this.config.isCancelable());
            return dialog;
        }
    }
}
