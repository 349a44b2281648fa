/*
 * A floating conference bar with three controls: an interpretation-language chip, an archive panel
 * and a poll button. It keeps each one in step with meeting state. The constructor registers weak
 * handlers for UI commands, inner messages, activity resume and polling events, then inflates the
 * layout and looks up the views. onDetachedFromWindow removes the same handlers. Most incoming
 * events don't touch views directly; they queue a refresh on the host activity's event task
 * manager, which later calls the matching update method. The hidden flag, set by the driver-mode
 * message, decides what visibility the bar returns to after a video-scene drag is cancelled.
 */
package com.belrozo.videobox.conference.viewgroup;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.flexbox.FlexboxLayout;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.InterpretationMgr;
import com.belrozo.videobox.confapp.poll.PollingMgr;
import com.belrozo.videobox.confapp.poll.PollingUI;
import com.belrozo.videobox.conference.context.ConfContextDispatcher;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.ZmDialogFragmentType;
import com.belrozo.videobox.conference.model.data.AlertDialogRequest;
import com.belrozo.videobox.conference.model.data.ui.AccessibilityAnnouncement;
import com.belrozo.videobox.conference.model.handler.WeakActivityHandler;
import com.belrozo.videobox.conference.model.handler.WeakInnerMsgHandler;
import com.belrozo.videobox.conference.model.handler.WeakPollingHandler;
import com.belrozo.videobox.conference.model.handler.WeakUICommandHandler;
import com.belrozo.videobox.conference.model.message.InnerMessage;
import com.belrozo.videobox.conference.model.message.UICommand;
import com.belrozo.videobox.conference.model.message.ZmAlertDialogType;
import com.belrozo.videobox.conference.model.message.ZmConfInnerMsgType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.poll.PollingDocument;
import com.belrozo.videobox.poll.WebinarPollingActivity;
import com.belrozo.videobox.poll.WebinarPollingResultActivity;
import com.belrozo.videobox.util.ActivityUtil;
import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.utils.meeting.MeetingListenerRegistry;
import com.belrozo.videobox.utils.meeting.MeetingStateUtil;

import java.util.HashSet;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.data.event.EventAction;
import us.zoom.androidlib.util.EventTaskManager;
import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmAccessibilityUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * The bar is its own click listener for all three controls, so onClick tells them apart by view
 * id.
 */
public class ZmConfTopFloatBar extends FlexboxLayout implements View.OnClickListener {
    private static final java.lang.String TAG = "ZmConfTopFloatBar";

    /**
     * These sets are passed to the registry when the handlers are registered and again when they
     * are removed, and each case handled in the inner handler classes matches one entry here.
     */
    private static final HashSet<ZmConfUICmdType> uiCommandTypes;
    private static final HashSet<ZmConfInnerMsgType> innerMsgTypes;

    @Nullable
    private AppCompatButton pollButton;

    @Nullable
    private View interpretationView;

    @Nullable
    private TextView archiveText;

    @Nullable
    private TextView languageNameView;

    @Nullable
    private View archivePanel;

    @Nullable
    private TextView languageImageView;

    /**
     * Hidden state requested by driver mode. hide() during a drag changes visibility without
     * touching this flag, so applyVisibility can restore the earlier state.
     */
    private boolean hidden;

    /**
     * Handlers are kept as fields so that onDetachedFromWindow removes the very instances that
     * initialize registered.
     */
    @Nullable
    private UICommandHandler uiCommandHandler;
    @Nullable
    private InnerMsgHandler innerMsgHandler;
    @Nullable
    private PollingActionHandler pollingHandler;

    @Nullable
    private ActivityResumeHandler activityHandler;

    static {
        // Filled once at class load and shared by all instances; nothing in this class adds to or
        // removes from them afterwards.
        uiCommandTypes = new HashSet<>();
        innerMsgTypes = new HashSet<>();
        uiCommandTypes.add(ZmConfUICmdType.CONF_STATUS_CHANGED);
        innerMsgTypes.add(ZmConfInnerMsgType.INTERPRETATION_CHANGE);
        innerMsgTypes.add(ZmConfInnerMsgType.SWITCH_TO_OR_OUT_DRIVER_MODE);
        innerMsgTypes.add(ZmConfInnerMsgType.DRAGGING_VIDEO_SCENE);
        innerMsgTypes.add(ZmConfInnerMsgType.CANCEL_DRAGGING_VIDEO_SCENE);
        innerMsgTypes.add(ZmConfInnerMsgType.AFTER_REFRESH_TOOLBAR);
        innerMsgTypes.add(ZmConfInnerMsgType.ANNOUNCE_TEXT_IN_UI);
    }

    public ZmConfTopFloatBar(Context context) {
        this(context, null);
    }

    public ZmConfTopFloatBar(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, -1);
    }

    /**
     * The two shorter constructors funnel here, so initialize runs once per constructed instance,
     * after the superclass is set up.
     */
    public ZmConfTopFloatBar(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.hidden = false;
        initialize();
    }

    /**
     * Registers listeners first, then inflates the layout. Views are looked up only after
     * inflation, and the closing updatePollButton call needs pollButton already assigned. Each
     * handler is created if absent, or retargeted to this view if already present.
     */
    private void initialize() {
        UICommandHandler uICommandHandler = this.uiCommandHandler;
        if (uICommandHandler == null) {
            this.uiCommandHandler = new UICommandHandler(this);
        } else {
            uICommandHandler.setTarget(this);
        }
        // Registered under the View session type, which is the same type used to unregister on
        // detach.
        MeetingListenerRegistry.registerUICommandHandler(this, ZmUISessionType.View, this.uiCommandHandler, uiCommandTypes);
        InnerMsgHandler innerMsgHandler = this.innerMsgHandler;
        if (innerMsgHandler == null) {
            this.innerMsgHandler = new InnerMsgHandler(this);
        } else {
            innerMsgHandler.setTarget(this);
        }
        MeetingListenerRegistry.registerInnerMsgHandler(this, ZmUISessionType.View, this.innerMsgHandler, innerMsgTypes);
        PollingActionHandler pollingActionHandler = this.pollingHandler;
        if (pollingActionHandler == null) {
            this.pollingHandler = new PollingActionHandler(this);
        } else {
            pollingActionHandler.setTarget(this);
        }
        ActivityResumeHandler activityResumeHandler = this.activityHandler;
        if (activityResumeHandler == null) {
            this.activityHandler = new ActivityResumeHandler(this);
        } else {
            activityResumeHandler.setTarget(this);
        }
        MeetingListenerRegistry.registerActivityHandler(this, this.activityHandler);
        // The polling handler goes to PollingUI rather than the meeting registry, and it is
        // removed from PollingUI on detach.
        PollingUI.getInstance().addListener(this.pollingHandler);
        // Inflates with this layout as the root, so the findViewById calls below search the
        // freshly inflated children.
        View.inflate(getContext(), R.layout.zm_panel_float_btn, this);
        View viewById = findViewById(R.id.showInterpretationLanguage);
        interpretationView = viewById;
        if (viewById != null) {
            viewById.setOnClickListener(this);
        }
        languageImageView = findViewById(R.id.showLanguageImg);
        this.languageNameView = findViewById(R.id.showLanguageName);
        this.pollButton = (AppCompatButton) findViewById(R.id.btnPoll);
        this.archivePanel = findViewById(R.id.panelArchiveBtn);
        this.archiveText = (TextView) findViewById(R.id.txtArchive);
        View view = this.archivePanel;
        if (view != null) {
            view.setOnClickListener(this);
        }
        AppCompatButton appCompatButton = this.pollButton;
        if (appCompatButton != null) {
            appCompatButton.setOnClickListener(this);
        }
        updatePollButton();

    }

    /**
     * Hides for a video-scene drag without changing hidden, so cancelling the drag through
     * applyVisibility brings back the earlier state.
     */
    private void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Used for driver mode: stores the flag and applies it immediately.
     */
    private void setHidden(boolean z) {
        this.hidden = z;
        setVisibility(this.hidden ? View.GONE : View.VISIBLE);
    }

    private void applyVisibility() {
        if (this.hidden) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Defers updateInterpretationLanguage to the activity's event task manager. With no activity
     * or no task manager, the refresh is dropped.
     */
    private void scheduleInterpretationRefresh() {
        ZMActivity activity = ActivityUtil.getActivity(this);
        if (activity != null) {
            ZMLog.i(TAG, "sinkRefreshInterpretationLanguage");
            final EventTaskManager eventTaskManager = activity.getEventTaskManager();
            if (eventTaskManager != null) {
                eventTaskManager.pushLater(new EventAction("sinkRefreshInterpretationLanguage") {
                    public void run(@NonNull IUIElement iUIElement) {
                        ZmConfTopFloatBar.this.updateInterpretationLanguage();
                    }
                });
            }
        }
    }

    /**
     * Starts by hiding the chip and shows it only if every check passes: interpretation is
     * enabled, the manager exists and has started, this user is not an interpreter, an active
     * language is set (not -1), and its details are found.
     */
    private void updateInterpretationLanguage() {
        View view = this.interpretationView;
        if (view != null && this.languageNameView != null && this.languageImageView != null) {
            view.setVisibility(View.GONE);
            if (MeetingStateUtil.isInterpretationEnabled()) {
                InterpretationMgr interpretationObj = ConfMgr.getInstance().getInterpretationObj();
                if (interpretationObj != null) {
                    if (MeetingStateUtil.isInterpretationStarted(interpretationObj)) {
                        if (!MeetingStateUtil.isInterpreter(interpretationObj)) {
                            int participantActiveLan = interpretationObj.getParticipantActiveLan();
                            if (participantActiveLan != -1) {
                                // The language views are looked up again before use; the guard
                                // above has already required them to be non-null.
                                this.languageImageView = findViewById(R.id.showLanguageImg);
                                this.languageNameView = findViewById(R.id.showLanguageName);
                                ConfAppProtos.CustomInterpreteLanInfo interpreteLanDetailByIntID = interpretationObj.getInterpreteLanDetailByIntID(participantActiveLan);
                                if (interpreteLanDetailByIntID != null) {
                                    interpretationObj.setIcon(this.languageImageView, interpreteLanDetailByIntID.getIconContent());
                                    String displayName = interpreteLanDetailByIntID.getDisplayName();
                                    if (!ZmStringUtils.isEmptyOrNull(displayName)) {
                                        // Names longer than 8 characters are cut to their first 5
                                        // plus an ellipsis. For example, the 10-letter
                                        // "Portuguese" becomes "Portu...", while a name of exactly
                                        // 8 characters stays whole.
                                        if (displayName.length() > 8) {
                                            StringBuilder sb = new StringBuilder();
                                            sb.append(displayName.substring(0, 5));
                                            sb.append("...");
                                            displayName = sb.toString();
                                        }
                                        TextView textView2 = this.languageNameView;
                                        if (textView2 != null) {
                                            textView2.setText(displayName);
                                        }
                                    }
                                    // The content description and visibility are set whenever the
                                    // language details exist, even when the display name is empty
                                    // and the text view keeps its earlier text.
                                    this.interpretationView.setContentDescription(getResources().getString(R.string.zm_accessibility_language_interpretation_88102, new Object[]{displayName}));
                                    this.interpretationView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike the other schedulers, this uses the non-null task manager accessor and passes the tag
     * as a separate argument.
     */
    private void scheduleArchiveRefresh() {
        ZMActivity activity = ActivityUtil.getActivity(this);
        if (activity != null) {
            activity.getNonNullEventTaskManagerOrThrowException().pushLater("sinkRefreshArchive", new EventAction() {
                public void run(@NonNull IUIElement iUIElement) {
                    ZmConfTopFloatBar.this.updateArchiveButton();
                }
            });
        }
    }

    /**
     * A hidden or unsupported archive hides the panel, and so does a view-only meeting. Otherwise
     * the panel follows the conference's archive-enabled flag. With no status object or no
     * conference context, the visibility is left unchanged.
     */
    private void updateArchiveButton() {
        if (this.archivePanel != null) {
            if (MeetingStateUtil.isArchiveHidden() || MeetingStateUtil.isArchiveUnsupported()) {
                this.archivePanel.setVisibility(View.GONE);
            } else if (ConfMgr.getInstance().getConfStatusObj() != null) {
                if (!ConfMgr.getInstance().isViewOnlyMeeting()) {
                    CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
                    if (confContext != null) {
                        this.archivePanel.setVisibility(confContext.isMeetingArchiveEnabled() ? View.VISIBLE : View.GONE);
                    }
                } else {
                    this.archivePanel.setVisibility(View.GONE);
                }
            }
        }
    }

    private void schedulePollButtonRefresh() {
        ZMActivity activity = ActivityUtil.getActivity(this);
        if (activity != null) {
            ZMLog.i(TAG, "sinkRefreshPollButton");
            final EventTaskManager eventTaskManager = activity.getEventTaskManager();
            if (eventTaskManager != null) {
                eventTaskManager.pushLater(new EventAction("sinkRefreshPollButton") {
                    public void run(@NonNull IUIElement iUIElement) {
                        ZmConfTopFloatBar.this.updatePollButton();
                    }
                });
            }
        }
    }

    /**
     * Package-visible so ActivityResumeHandler can call it on resume. Scans every poll: state 1
     * with my state other than 2 sets the progress label, and state 3 sets the result label.
     * Either match makes the button visible, and with several matches the label of the last one in
     * index order remains. For example, polls [state 3, state 1 with my state 0] end with the
     * progress label. A null manager or a count of zero leaves the button hidden.
     */
    final void updatePollButton() {
        boolean z;
        if (this.pollButton != null) {
            PollingMgr pollObj = ConfMgr.getInstance().getPollObj();
            boolean z2 = false;
            int pollingCount;
            if (pollObj == null || (pollingCount = pollObj.getPollingCount()) <= 0) {
                z = false;
            } else {
                z = false;
                for (int i = 0; i < pollingCount; i++) {
                    PollingDocument pollingAtIdx = pollObj.getPollingAtIdx(i);
                    if (pollingAtIdx != null) {
                        int pollingState = pollingAtIdx.getPollingState();
                        int myPollingState = pollingAtIdx.getMyPollingState();
                        if (pollingState == 1 && myPollingState != 2) {
                            this.pollButton.setText(R.string.zm_polling_btn_view_poll_progress_159402);
                            z = true;
                        } else if (pollingState == 3) {
                            this.pollButton.setText(R.string.zm_polling_btn_view_poll_result_159402);
                            z = true;
                        }
                    }
                }
            }
            // A stored preference can force the button hidden whatever the polls say.
            if (PreferenceUtil.readBooleanValue("sdk_meeting_hidden_poll", false)) {
                z = false;
            }
            // z2 simply mirrors z, so the button is VISIBLE exactly when a match was found and the
            // preference did not override it.
            AppCompatButton appCompatButton = this.pollButton;
            if (z) {
                z2 = true;
            }
            appCompatButton.setVisibility(z2 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // One listener serves all three controls, so the branch is chosen by view id.
        int id = view.getId();
        if (id == R.id.showInterpretationLanguage) {
            ConfContextDispatcher.getInstance().sendInnerMsg(this, new InnerMessage(ZmConfInnerMsgType.SHOW_DIALOG_FRAGMENT, ZmDialogFragmentType.LanguageInterpretationDialog));
            return;
        }
        // A click on the archive panel only collapses its text when that text is showing;
        // otherwise the click does nothing.
        if (id == R.id.panelArchiveBtn) {
            TextView textView = this.archiveText;
            if (textView != null && textView.getVisibility() == View.VISIBLE) {
                this.archiveText.setVisibility(View.GONE);
                return;
            }
        } else if (id == R.id.btnPoll) {
            // Walks the polls in index order with the same state tests as updatePollButton and
            // acts on the first match only, either opening the poll or opening its results.
            PollingMgr pollObj = ConfMgr.getInstance().getPollObj();
            if (pollObj != null) {
                int pollingCount = pollObj.getPollingCount();
                for (int i = 0; i < pollingCount; i++) {
                    PollingDocument pollingAtIdx = pollObj.getPollingAtIdx(i);
                    if (pollingAtIdx != null) {
                        int pollingState = pollingAtIdx.getPollingState();
                        int myPollingState = pollingAtIdx.getMyPollingState();
                        String pollingId = pollingAtIdx.getPollingId();
                        if (pollingState == 1 && myPollingState != 2) {
                            openWebinarPolling(pollingId);
                            return;
                        } else if (pollingState == 3) {
                            openPollResult(pollingId);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Re-reads the poll by id and opens it only if it is still in state 1 and a QA component
     * exists. The role argument is 1 for a panelist, otherwise 2 for a host, otherwise 0. When
     * spoken feedback is on, the launch is announced through the poll button.
     */
    private void openWebinarPolling(String str) {
        ZMActivity activity = ActivityUtil.getActivity(this);
        if (activity != null) {
            PollingMgr pollObj = ConfMgr.getInstance().getPollObj();
            if (pollObj != null) {
                PollingDocument pollingDocById = pollObj.getPollingDocById(str);
                if (pollingDocById != null) {
                    int pollingState = pollingDocById.getPollingState();
                    if (pollingState == 1) {
                        if (ConfMgr.getInstance().getQAComponent() != null) {
                            WebinarPollingActivity.show(activity, str, pollObj.isPanelistofPolling() ? 1 : pollObj.isHostofPolling() ? 2 : 0);
                            if (ZmAccessibilityUtils.isSpokenFeedbackEnabled(activity)) {
                                ZmAccessibilityUtils.announceForAccessibilityCompat((View) this.pollButton, R.string.zm_accessibility_new_poll_launch_163086);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the results screen only when MeetingStateUtil allows showing results for this poll id
     * and an activity is reachable.
     */
    private void openPollResult(String str) {
        ZMActivity activity = ActivityUtil.getActivity(this);
        if (activity != null && MeetingStateUtil.canShowPollingResult(str)) {
            WebinarPollingResultActivity.show(activity, str);
        }
    }

    /**
     * Removes every listener added in initialize. Listeners are added only from the constructor,
     * so after this runs the view gets no further events, even if it is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.pollingHandler != null) {
            PollingUI.getInstance().removeListener(this.pollingHandler);
        }
        if (this.uiCommandHandler != null) {
            MeetingListenerRegistry.unregisterUICommandHandler(this, ZmUISessionType.View, this.uiCommandHandler, uiCommandTypes, true);
        }
        if (this.innerMsgHandler != null) {
            MeetingListenerRegistry.unregisterInnerMsgHandler(this, ZmUISessionType.View, this.innerMsgHandler, innerMsgTypes, true);
        }
        if (this.activityHandler != null) {
            MeetingListenerRegistry.unregisterActivityHandler(this, this.activityHandler);
        }
    }

    /**
     * Refreshes the button immediately only when the activity is active; otherwise the resume
     * handler refreshes it later. Unless auto-show is disabled, status 1 queues opening the poll
     * and status 3 queues opening its results. Any other status only refreshes.
     */
    private void handlePollingEvent(final int i, final String str) {
        ZMActivity activity = ActivityUtil.getActivity(this);
        if (activity != null) {
            if (activity.isActive()) {
                updatePollButton();
            }
            if (!MeetingStateUtil.isPollingAutoShowDisabled()) {
                if (i == 1) {
                    // The poll id is captured as a final parameter, so the queued action opens the
                    // poll named in this event.
                    activity.getNonNullEventTaskManagerOrThrowException().push("sinkPollingOpened", new EventAction("sinkPollingOpened") {
                        public void run(@NonNull IUIElement iUIElement) {
                            ZmConfTopFloatBar.this.openWebinarPolling(str);
                        }
                    });
                } else if (i == 3) {
                    activity.getNonNullEventTaskManagerOrThrowException().push("sinkPollingShareResult", new EventAction("sinkPollingShareResult") {
                        public void run(@NonNull IUIElement iUIElement) {
                            ZmConfTopFloatBar.this.openPollResult(str);
                        }
                    });
                }
            }
        }
    }

    /**
     * Defers the failure dialog through the task manager, carrying the failure code into the
     * queued action.
     */
    private void postPollRetrieveFailed(final int i) {
        final ZMActivity activity = ActivityUtil.getActivity(this);
        if (activity != null) {
            activity.getNonNullEventTaskManagerOrThrowException().push("sinkPollingRetrieveDocFailed", new EventAction("sinkPollingRetrieveDocFailed") {
                public void run(@NonNull IUIElement iUIElement) {
                    ZmConfTopFloatBar.this.showPollFailureDialog(i);
                }
            });
        }
    }

    /**
     * Formats the failure code into the title and adds an OK button whose listener does nothing.
     * It then hands the builder to the dispatcher as a SHOW_ALERT_DIALOG request instead of
     * showing the dialog here.
     */
    private void showPollFailureDialog(final int i) {
        Activity activity = ActivityUtil.getActivity(this);
        if (activity != null) {
            String string = activity.getString(R.string.zm_polling_msg_failed_to_fetch_poll, new Object[]{Integer.valueOf(i)});
            ZMAlertDialog.Builder title = new ZMAlertDialog.Builder(activity).setTitle(string);
            title.setCancelable(true);
            title.setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                }
            });
            ConfContextDispatcher.getInstance().sendInnerMsg(this, new InnerMessage(ZmConfInnerMsgType.SHOW_ALERT_DIALOG, new AlertDialogRequest(title, ZmAlertDialogType.POLLING_RETRIEVE_DOC_FAILED)));
        }
    }

    /**
     * Speaks the message only when spoken feedback is on. The announcement is anchored on the view
     * whose id it carries, looked up within this bar.
     */
    private void announceAccessibility(AccessibilityAnnouncement accessibilityAnnouncement) {
        if (ZmAccessibilityUtils.isSpokenFeedbackEnabled(getContext())) {
            ZmAccessibilityUtils.announceForAccessibilityCompat(findViewById(accessibilityAnnouncement.getViewId()), accessibilityAnnouncement.getMessage());
        }
    }

    /**
     * Refreshes the poll button when the activity resumes, which covers updates that
     * handlePollingEvent skipped while the activity was not active.
     */
    private static final class ActivityResumeHandler extends WeakActivityHandler<ZmConfTopFloatBar> {
        public ActivityResumeHandler(ZmConfTopFloatBar zmConfTopFloatBar) {
            super(zmConfTopFloatBar);
        }

        @Override
        public final void onActivityResume() {
            ZmConfTopFloatBar zmConfTopFloatBar;
            // mRef or its target can be null once the view is gone; in that case the event is
            // ignored.
            if (this.mRef != null && (zmConfTopFloatBar = (ZmConfTopFloatBar) this.mRef.get()) != null) {
                zmConfTopFloatBar.updatePollButton();
            }
        }
    }

    private static final class PollingActionHandler extends WeakPollingHandler<ZmConfTopFloatBar> {
        public PollingActionHandler(ZmConfTopFloatBar zmConfTopFloatBar) {
            super(zmConfTopFloatBar);
        }

        /**
         * Forwards the status and poll id to handlePollingEvent while the view is still reachable.
         */
        @Override
        public final void onPollingStatusChanged(int i, @NonNull String str) {
            if (this.mRef != null) {
                ZmConfTopFloatBar zmConfTopFloatBar = (ZmConfTopFloatBar) this.mRef.get();
                if (zmConfTopFloatBar != null) {
                    zmConfTopFloatBar.handlePollingEvent(i, str);
                }
            }
        }

        @Override
        public final void onPollingActionResult(int i, @NonNull String str, int i2) {
            if (this.mRef != null) {
                ZmConfTopFloatBar zmConfTopFloatBar = (ZmConfTopFloatBar) this.mRef.get();
                // Only a result whose first value is 0 and second value is non-zero shows the
                // failure dialog, with the second value as the code; any other combination is
                // ignored.
                if (zmConfTopFloatBar != null && i == 0 && i2 != 0) {
                    zmConfTopFloatBar.postPollRetrieveFailed(i2);
                }
            }
        }
    }

    private static final class UICommandHandler extends WeakUICommandHandler<ZmConfTopFloatBar> {
        private static final java.lang.String logTag = "MyWeakConfUIExternalHandler in ZmConfTopIndicatorBar";

        public UICommandHandler(ZmConfTopFloatBar zmConfTopFloatBar) {
            super(zmConfTopFloatBar);
        }

        @Override
        public final <T> boolean handleUICommand(UICommand<T> uICommand) {
            ZMLog.d(UICommandHandler.class.getName(), "handleUICommand cmd=%s", uICommand.toString());
            if (this.mRef == null) {
                return false;
            }
            ZmConfTopFloatBar zmConfTopFloatBar = (ZmConfTopFloatBar) this.mRef.get();
            if (zmConfTopFloatBar == null) {
                return false;
            }
            ZmConfUICmdType type = uICommand.getType();
            T data = uICommand.getData();
            if (type == ZmConfUICmdType.CONF_STATUS_CHANGED) {
                if ((data instanceof Integer) && ((Integer) data).intValue() == 15) {
                    zmConfTopFloatBar.scheduleArchiveRefresh();
                }
                return true;
            }
            return false;
        }
    }

    private static final class InnerMsgHandler extends WeakInnerMsgHandler<ZmConfTopFloatBar> {
        private static final String logTag = "MyWeakConfInnerHandler in ZmConfTopIndicatorBar";

        public InnerMsgHandler(ZmConfTopFloatBar zmConfTopFloatBar) {
            super(zmConfTopFloatBar);
        }

        @Override
        public final <T> boolean handleInnerMsg(InnerMessage<T> innerMessage) {
            ZMLog.d(logTag, "handleInnerMsg msg=%s mRef=" + this.mRef, innerMessage.toString());
            if (this.mRef == null) {
                return false;
            }
            ZmConfTopFloatBar zmConfTopFloatBar = (ZmConfTopFloatBar) this.mRef.get();
            if (zmConfTopFloatBar == null) {
                return false;
            }
            ZmConfInnerMsgType type = innerMessage.getType();
            T data = innerMessage.getData();
            // A Boolean payload sets the hidden flag and queues both the interpretation and poll
            // refreshes; any other payload is consumed without change.
            if (type == ZmConfInnerMsgType.SWITCH_TO_OR_OUT_DRIVER_MODE) {
                if (data instanceof Boolean) {
                    applyHiddenState(((Boolean) data).booleanValue());
                }
                return true;
            } else if (type == ZmConfInnerMsgType.INTERPRETATION_CHANGE) {
                zmConfTopFloatBar.scheduleInterpretationRefresh();
                return true;
            } else if (type == ZmConfInnerMsgType.AFTER_REFRESH_TOOLBAR) {
                zmConfTopFloatBar.scheduleArchiveRefresh();
                return true;
            } else {
                if (type == ZmConfInnerMsgType.ANNOUNCE_TEXT_IN_UI) {
                    if (data instanceof AccessibilityAnnouncement) {
                        zmConfTopFloatBar.announceAccessibility((AccessibilityAnnouncement) data);
                    }
                    return true;
                } else if (type == ZmConfInnerMsgType.DRAGGING_VIDEO_SCENE) {
                    if ((data instanceof Boolean) && ((Boolean) data).booleanValue()) {
                        zmConfTopFloatBar.hide();
                    }
                    return true;
                } else if (type == ZmConfInnerMsgType.CANCEL_DRAGGING_VIDEO_SCENE) {
                    zmConfTopFloatBar.applyVisibility();
                    return true;
                } else {
                    return false;
                }
            }
        }

        /**
         * Reads mRef again instead of taking the view as a parameter; with a missing or cleared
         * reference nothing happens.
         */
        private void applyHiddenState(boolean z) {
            if (this.mRef != null) {
                ZmConfTopFloatBar zmConfTopFloatBar = (ZmConfTopFloatBar) this.mRef.get();
                if (zmConfTopFloatBar != null) {
                    zmConfTopFloatBar.setHidden(z);
                    zmConfTopFloatBar.scheduleInterpretationRefresh();
                    zmConfTopFloatBar.schedulePollButtonRefresh();
                }
            }
        }
    }
}
