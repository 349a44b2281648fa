package com.belrozo.videobox.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.E2EOptionActivity;
import com.belrozo.videobox.ScheduleActivity;
import com.belrozo.videobox.dialog.passcode.PasscodeDialog;
import com.belrozo.videobox.fragment.ScheduleChooseUserTypeFragment;
import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUserProfile;
import com.belrozo.videobox.ptapp.dataitem.LoginMeetingAuthItem;
import com.belrozo.videobox.util.AlertDialogHelper;
import com.belrozo.videobox.util.ZMPolicyDataHelper;
import com.belrozo.videobox.utils.meeting.MeetingSecurityUtils;

import java.util.ArrayList;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmAccessibilityUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Acts as its own OnClickListener, so the option rows, the tip and its close button all share one
 * onClick dispatcher that branches on view id.
 */
public class ZMMeetingSecurityOptionLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Tip view inflated lazily by ensureForceEnableTip; it stays null until the waiting room is
     * forced on, and every tip method returns early while it is null.
     */
    @Nullable
    private View forceEnableTip;
    @Nullable
    private TextView tipTitle;

    @Nullable
    private CheckedTextView waitingRoomCheck;
    @Nullable
    private View waitingRoomOption;
    @Nullable
    private View passcodeOption;
    /**
     * Row holding the passcode field; its visibility, not the checkbox alone, decides whether
     * fillMeetingInfo writes the passcode and whether validatePasscode checks it.
     */
    @Nullable
    LinearLayout passcodeInputLayout;
    @Nullable
    private CheckedTextView passcodeCheck;
    @Nullable
    EditText passcodeEdit;
    @Nullable
    private View e2eOption;
    @Nullable
    private TextView e2eText;

    @Nullable
    private View authUserOption;
    @Nullable
    private CheckedTextView authUserCheck;

    @Nullable
    private View chooseUserTypeOption;
    @Nullable
    private TextView joinUserTypeText;

    /**
     * The isUsePmi flag passed to setMeetingItem or updateSecurityOptions; it selects which
     * passcode and policy branch applies and is saved under mIsUsePmi.
     */
    private boolean isUsePmi;
    private boolean isEditMeeting;
    /**
     * Changed only by initE2eOption and by an accepted 2009 result in onActivityResult;
     * fillMeetingInfo writes it to the builder as is.
     */
    private boolean isE2EMeeting = false;

    @Nullable
    protected TextWatcher passcodeWatcher;

    /**
     * Host callbacks; several operations skip their listener-dependent steps while this is null,
     * including the whole second half of updateSecurityOptions.
     */
    @Nullable
    MeetingSecurityListener listener;

    /**
     * Created on the first touch of the passcode field and reused afterward; the watcher mirrors
     * edits into it only while it is showing.
     */
    @Nullable
    PasscodeDialog passcodeDialog;

    /**
     * View the tip is positioned against; set to the waiting-room row right before tipRunnable is
     * posted.
     */
    @Nullable
    private View anchorView;

    /**
     * Bound to the looper of the constructing thread, so posted tip placement runs in a later
     * message rather than inside the current call.
     */
    private final Handler handler = new Handler();
    /**
     * Posted by initWaitingRoomNewLogic; cleanup removes it from the handler if it is still
     * pending.
     */
    final Runnable tipRunnable = new Runnable() {
        @Override
        public void run() {
            positionForceEnableTip();
        }
    };

    /**
     * Value 2 means specified authenticated users only (see isSpecifiedAuthUser) and 1 the other
     * case; it is set from the profile or meeting item, from the auth checkbox in
     * updateJoinUserType, and from onActivityResult.
     */
    private int joinUserType;
    /**
     * Auth choices from MeetingSecurityUtils.getAuthItems, with the meeting's own item appended
     * when the list lacks it; passed to the chooser and saved in state.
     */
    private ArrayList<LoginMeetingAuthItem> authItems;
    /**
     * Set only when initAuthItems appends the meeting's auth item to the list, and forwarded to
     * the chooser.
     */
    private String selectedAuthId;
    private LoginMeetingAuthItem authItem = null;
    /**
     * Snapshot of authItem taken at the end of initAuthItems; isChanged compares the current
     * item's id and domain against it.
     */
    private LoginMeetingAuthItem originalAuthItem = null;

    /**
     * Sets the tip's Y to the anchor's Y plus an orientation-dependent offset, 20dp in landscape
     * and 28dp otherwise; in portrait at density 3.0 that is anchorY plus about 84px.
     */
    private void updateTipPosition(@NonNull Context context) {
        if (forceEnableTip == null || anchorView == null) {
            return;
        }

        int offset;
        if (ZmUIUtils.isLandscapeMode(context)) {
            offset = 20;
        } else {
            offset = 28;
        }
        forceEnableTip.setY(anchorView.getY() + ZmUIUtils.dip2px(context, offset));
    }

    /**
     * Callbacks the host screen provides: change notifications plus access to its fragment, the
     * frame that hosts the tip, the getChkJBH checkbox state and the meeting item being edited.
     */
    public interface MeetingSecurityListener {
        void onOptionChanged();

        void setE2eMeeting(boolean isE2EMeeting);

        void onPasscodeFocused();

        void onAuthUserChanged();

        FrameLayout getSecurityFrameLayout();
        Fragment getFragmentContext();

        boolean getChkJBH();

        ScheduledMeetingItem getMeetingItem();
    }

    public ZMMeetingSecurityOptionLayout(Context context) {
        this(context, null);
    }

    /**
     * Inflates the option layout into this view and finds its rows; the waiting-room and passcode
     * rows get click listeners here, the auth rows in initAuthUserOption, and the encryption row
     * only later in initE2eOption. Option state itself is left for setMeetingItem.
     */
    public ZMMeetingSecurityOptionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.zm_meeting_security_options, this);
        waitingRoomCheck = findViewById(R.id.chkEnableWaitingRoom);
        waitingRoomOption = findViewById(R.id.optionEnableWaitingRoom);
        waitingRoomOption.setOnClickListener(this);

        passcodeOption = findViewById(R.id.optionMeetingPasscode);
        passcodeOption.setOnClickListener(this);
        passcodeInputLayout = this.findViewById(R.id.linearPasscodeInput);

        TextView passcodeDes = findViewById(R.id.ZmPasscodeDes);
        passcodeCheck = findViewById(R.id.chkMeetingPasscode);
        passcodeEdit = findViewById(R.id.editPasscode);
        // Must follow the lookup of passcodeEdit, because initListeners attaches its listeners to
        // that field and skips them when it is null.
        initListeners();

        authUserOption = findViewById(R.id.optionOnlyAllowAuthUser);
        authUserCheck = findViewById(R.id.chkOnlyAllowAuthUser);
        chooseUserTypeOption = findViewById(R.id.optionChooseUserType);
        joinUserTypeText = findViewById(R.id.txtJoinUserType);

        e2eOption = findViewById(R.id.optionE2EEncryption);
        e2eText = findViewById(R.id.txtE2EEncryption);

        PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
        // A missing profile counts as false, which picks the embedded-passcode description text.
        boolean isDisablePwdEmbedInJoinUrl = userProfile != null && userProfile.isDisablePwdEmbedInJoinUrl();
        passcodeDes.setText(isDisablePwdEmbedInJoinUrl ? R.string.zm_txt_passcode_entered_216417 : R.string.zm_txt_passcode_embedded_216417);

        initAuthUserOption();
    }

    /**
     * Makes the passcode field open a PasscodeDialog instead of editing inline: the touch listener
     * consumes touches, and the watcher pushes later text changes into the dialog while it shows.
     */
    private void initListeners() {
        passcodeWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Forwards only while the dialog is visible; a hidden dialog is reseeded from
                // getPasscode when it is opened again.
                if (passcodeDialog != null && passcodeDialog.isShowing()) {
                    passcodeDialog.updatePasscode(s.toString());
                }
            }
        };

        if (passcodeEdit != null) {
            passcodeEdit.setKeyListener(new PasscodeKeyListener());
            passcodeEdit.addTextChangedListener(passcodeWatcher);
            if (passcodeEdit != null) {
                passcodeEdit.setOnTouchListener(new OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        showPasscodeDialog();
                        // Returning true consumes the event, so the EditText's own touch handling
                        // for focus and cursor placement does not run and the dialog becomes the
                        // input path.
                        return true;
                    }
                });

                passcodeEdit.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Click events that still reach the field, for example through
                        // accessibility actions, reopen the dialog without the onPasscodeFocused
                        // callback.
                        updatePasscodeDialog();
                    }
                });
            }
        }
    }

    // Restricts passcode input to letters, digits and the listed symbols.
    private static final class PasscodeKeyListener extends DigitsKeyListener {
        /**
         * DigitsKeyListener drops any typed or pasted character missing from this array, so a
         * space or a non-ASCII letter never reaches the field.
         */
        private final char[] acceptedChars;

        public PasscodeKeyListener() {
            // Both flags false: no sign and no decimal handling, so only getAcceptedChars defines
            // what is allowed.
            super(false, false);
            acceptedChars = ("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrst"
                    + "uvwxyz!@#$%^&*.?_-+=<>()[]{},'\\\"/\\\\|:;~`").toCharArray();
        }

        @Override
        protected final char[] getAcceptedChars() {
            return acceptedChars;
        }

        @Override
        public final int getInputType() {
            // Reports the plain text class instead of the numeric input type a DigitsKeyListener
            // would otherwise give, so the soft keyboard offers letters.
            return InputType.TYPE_CLASS_TEXT;
        }
    }

    /**
     * Derives joinUserType from the auth checkbox, 2 when checked and 1 otherwise, and shows the
     * chooser row only when checked. For auth type 1 the label is the internal-domain string
     * formatted with the number of items getAuthItemsByDomain returns for the item's domain, so
     * three matching items give the count 3; other types show the item's name.
     */
    private void updateJoinUserType() {
        if (chooseUserTypeOption == null || authUserCheck == null || joinUserTypeText == null) {
            return;
        }

        if (authUserCheck.isChecked()) {
            chooseUserTypeOption.setVisibility(VISIBLE);
            joinUserType = 2;

            // With no auth item the chooser row is shown but keeps whatever label it already had.
            if (authItem == null) {
                return;
            }

            if (authItem.getAuthType() == 1) {
                String description = getContext().getString(R.string.zm_lbl_internal_domain_120783,
                        MeetingSecurityUtils.getAuthItemsByDomain(authItem.getAuthDomain()).size());
                joinUserTypeText.setText(description);
            } else {
                joinUserTypeText.setText(authItem.getAuthName());
            }
        } else {
            chooseUserTypeOption.setVisibility(GONE);
            joinUserType = 1;
        }
    }

    /**
     * Pushes joinUserType back onto the checkbox: 2 checks it, any other value unchecks it and
     * also hides the auth row when the profile locks auth-only joining. updateJoinUserType then
     * recomputes joinUserType from the checkbox, so afterward it is exactly 2 or 1.
     */
    public final void updateAuthUserOption() {
        if (joinUserTypeText == null || authUserCheck == null || authUserOption == null) {
            return;
        }

        boolean isChecked = false;
        if (joinUserType == 2) {
            isChecked = true;
        } else {
            PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
            boolean locked = userProfile != null && userProfile.isLockOnlyAuthUsersCanJoin();
            if (locked) {
                authUserOption.setVisibility(GONE);
            }
        }

        authUserCheck.setChecked(isChecked);

        updateJoinUserType();
    }

    /**
     * Returns true when the security feature is off or at least one of passcode, waiting room and
     * auth-only is checked. When all three are off it shows a dialog whose OK button scrolls to
     * the passcode field if a scroll view was given, and returns false; the toggle methods pass
     * null, so they only get the dialog.
     */
    public final boolean validateSecurity(@Nullable ScrollView scrollView) {
        if (!MeetingSecurityUtils.isSecurityEnabled()) {
            return true;
        }
        if (isSecurityOff()) {
            Context context = getContext();
            if (context == null) {
                return false;
            }

            ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(context);
            builder.setTitle(R.string.zm_description_passcode_security_202232);
            builder.setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (scrollView != null) {
                        scrollToPasscode(scrollView);
                    }
                }
            });

            builder.create().show();
            // Returns before the user answers; the dialog only informs and nothing is re-checked
            // after it closes.
            return false;
        }

        return true;
    }

    /**
     * Decides the passcode checkbox in three tiers: if applyPasscodeRequirement hides the option,
     * stop; if the server requires a passcode, check it and lock it; otherwise check it, still
     * editable, when a passcode is expected. Needs the listener for the getChkJBH state and
     * returns early without it.
     */
    public final void updateSecurityOptions(boolean isUsePmi, @Nullable ScheduledMeetingItem meetingItem) {
        this.isUsePmi = isUsePmi;

        if (applyPasscodeRequirement(isUsePmi)) {
            return;
        }
        MeetingSecurityListener listener = this.listener;
        if (listener == null) {
            return;
        }
        boolean isJbhOn = listener.getChkJBH();
        // The two utility calls take their arguments in different orders: (isUsePmi, isJbhOn) when
        // editing and (isJbhOn, isUsePmi) for a new meeting.
        boolean isRequiredByServer = isEditMeeting
                ? MeetingSecurityUtils.isPasscodeRequiredForJbh(isUsePmi, isJbhOn)
                : MeetingSecurityUtils.isPasscodeForcedOn(isJbhOn, isUsePmi);
        if (isRequiredByServer) {
            updatePasscodeOption(true, false, meetingItem);
            return;
        }
        // Example: editing a meeting whose item has a password gives hasPasscode true, so the
        // checkbox is checked and enabled and fillPasscode copies the stored password into the
        // field.
        boolean hasPasscode = isEditMeeting
                ? meetingItem != null && meetingItem.hasPassword()
                : MeetingSecurityUtils.shouldRequirePasscode(isJbhOn, isUsePmi) || hasDefaultPasscode(isUsePmi);
        if (hasPasscode) {
            updatePasscodeOption(true, true, meetingItem);
        } else {
            updatePasscodeOption(false, true, meetingItem);
        }

    }

    /**
     * Returns true when isPasscodeEnabled(isUsePmi) holds; then the passcode option and input row
     * are hidden, and otherwise the option is shown with the input row following the checkbox.
     */
    private boolean applyPasscodeRequirement(boolean isUsePmi) {
        boolean result = false;
        boolean passcodeEnabled = MeetingSecurityUtils.isPasscodeEnabled(isUsePmi);
        if (passcodeEnabled) {
            result = true;
        }

        updatePasscodeVisibility(result);
        return result;
    }

    private void updatePasscodeVisibility(boolean locked) {
        if (passcodeOption == null || passcodeInputLayout == null || passcodeCheck == null) {
            return;
        }
        passcodeOption.setVisibility(locked ? View.GONE : View.VISIBLE);
        boolean need = (!locked && passcodeCheck.isChecked());
        passcodeInputLayout.setVisibility(need ? VISIBLE : GONE);
    }

    /**
     * Reads the keys saveState writes, where absent booleans read as false, the int as 0 and the
     * parcelables as null. The passcode checkbox and input row are restored only when the option
     * was saved as visible, and the field is refilled through updatePasscodeSection from the
     * listener's meeting item.
     */
    public final void restoreState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        if (waitingRoomCheck != null) {
            waitingRoomCheck.setChecked(savedInstanceState.getBoolean("enableWaitingRoom"));
        }

        if (passcodeOption != null) {
            boolean show = savedInstanceState.getBoolean("showPasscodeOption");
            passcodeOption.setVisibility(show ? View.VISIBLE : View.GONE);
            if (passcodeCheck != null && show) {
                passcodeCheck.setChecked(savedInstanceState.getBoolean("enablePasscode"));
                MeetingSecurityListener listener = this.listener;
                if (listener != null) {
                    updatePasscodeSection(passcodeCheck.isChecked(), listener.getMeetingItem());
                }
            }
        }

        isUsePmi = savedInstanceState.getBoolean("mIsUsePmi");
        isEditMeeting = savedInstanceState.getBoolean("mIsEditMeeting");
        joinUserType = savedInstanceState.getInt("mJoinUserType");
        authItems = savedInstanceState.getParcelableArrayList("mAuthsList");
        // Of the auth state, only joinUserType, authItems and authItem are carried across
        // recreation.
        authItem = savedInstanceState.getParcelable("mAuthItem");
    }

    /**
     * Shows or hides the input row; only enabling refills the field, so disabling keeps the typed
     * text for a later re-enable.
     */
    private void updatePasscodeSection(boolean enable, @Nullable ScheduledMeetingItem meetingItem) {
        if (passcodeInputLayout != null) {
            passcodeInputLayout.setVisibility(enable ? VISIBLE : GONE);
        }

        if (enable) {
            fillPasscode(meetingItem);
        }
    }

    /**
     * With isUsePmi the field mirrors the meeting's password or is cleared. Otherwise a stored
     * password wins, and without one the profile's random password is inserted only when the field
     * is empty, so toggling the checkbox off and on keeps what the user typed. The cursor then
     * moves to the end of the text.
     */
    private void fillPasscode(@Nullable ScheduledMeetingItem meetingItem) {
        if (passcodeEdit == null || passcodeCheck == null) {
            return;
        }

        if (isUsePmi) {
            if (meetingItem != null && meetingItem.hasPassword()) {
                passcodeEdit.setText(meetingItem.getPassword());
            } else {
                passcodeEdit.setText("");
            }
        } else {
            if (meetingItem == null || !meetingItem.hasPassword()) {
                if (ZmStringUtils.isEmptyOrNull(getPasscode())) {
                    PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
                    if (userProfile != null) {
                        passcodeEdit.setText(userProfile.getRandomPassword());
                    }
                }
            } else {
                passcodeEdit.setText(meetingItem.getPassword());
            }
        }
        passcodeEdit.setSelection(passcodeEdit.getText().length());
    }

    /**
     * showCheckbox sets the checked state and drives the input row; enabled false disables both
     * the checkbox and its row, as when the server requires a passcode.
     */
    private void updatePasscodeOption(boolean showCheckbox, boolean enabled, ScheduledMeetingItem meetingItem) {
        if (passcodeCheck == null || passcodeOption == null) {
            return;
        }
        passcodeCheck.setChecked(showCheckbox);
        passcodeCheck.setEnabled(enabled);
        passcodeOption.setEnabled(enabled);
        updatePasscodeSection(showCheckbox, meetingItem);
    }

    /**
     * True when the item has a password, or both supports and enables the waiting room; false for
     * a null item.
     */
    private static boolean hasPasscodeOrWaitingRoom(@Nullable ScheduledMeetingItem meetingItem) {
        if (meetingItem == null) {
            return false;
        }

        if (meetingItem.hasPassword()) {
            return true;
        }

        if (meetingItem.isSupportWaitingRoom() && meetingItem.isEnableWaitingRoom()) {
            return true;
        }

        return false;
    }

    /**
     * Returns the raw field text, or an empty string when the field is missing; callers test
     * emptiness with ZmStringUtils.
     */
    final String getPasscode() {
        return passcodeEdit == null ? "" : passcodeEdit.getText().toString();
    }

    /**
     * Tells the host first through onPasscodeFocused, creates the dialog on first use, and seeds
     * it with the current text only when showAt reports it opened against the input row. With
     * spoken feedback on, the cursor goes to the end of the field. Does nothing without a
     * listener.
     */
    private void showPasscodeDialog() {
        if (listener == null || passcodeEdit == null) {
            return;
        }

        listener.onPasscodeFocused();
        if (passcodeDialog == null) {
            passcodeDialog = new PasscodeDialog(getContext());
        }
        if (passcodeInputLayout != null && passcodeDialog.showAt(passcodeInputLayout)) {
            passcodeDialog.updatePasscode(getPasscode());
        }

        if (ZmAccessibilityUtils.isSpokenFeedbackEnabled(getContext())) {
            passcodeEdit.setSelection(passcodeEdit.getText().toString().length());
        }
    }

    /**
     * Same dialog path as showPasscodeDialog, but without the listener callback or the
     * accessibility cursor move, so it works with no listener set.
     */
    private void updatePasscodeDialog() {
        if (passcodeDialog == null) {
            passcodeDialog = new PasscodeDialog(getContext());
        }
        if (passcodeInputLayout != null && passcodeDialog.showAt(passcodeInputLayout)) {
            passcodeDialog.updatePasscode(getPasscode());
        }
    }

    /**
     * Inflates the tip once and does not attach it (attachToRoot false), because
     * positionForceEnableTip adds it to the listener's frame layout rather than to this view.
     */
    private void ensureForceEnableTip() {
        if (forceEnableTip != null) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }

        forceEnableTip = LayoutInflater.from(context).inflate(R.layout.zm_security_force_enable_tip, this, false);
        tipTitle = (TextView) forceEnableTip.findViewById(R.id.zmSecurityTitle);
        View closeButton = forceEnableTip.findViewById(R.id.zmCloseBtn);
        forceEnableTip.setOnClickListener(this);
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }
    }

    /**
     * Picks one of two labels depending on whether the meeting is end-to-end encrypted.
     */
    private void updateE2eText() {
        if (e2eText == null) {
            return;
        }
        e2eText.setText(isE2EMeeting ? R.string.zm_lbl_end_to_end_172332 : R.string.zm_lbl_end_to_end_enhance_172332);
    }

    // Places the force-enable tip next to the anchor view inside the listener's frame layout.
    private void positionForceEnableTip() {
        // Skips silently when the host fragment is missing or not added, so the tip is never
        // placed into a detached screen.
        Context context = getContext();
        if (context == null || forceEnableTip == null || anchorView == null) {
            return;
        }

        if (listener == null) {
            return;
        }

        if (tipTitle == null) {
            return;
        }

        Fragment fragment = listener.getFragmentContext();
        if (fragment == null || !fragment.isAdded()) {
            return;
        }

        // Example: on a 1080px wide display at density 3.0 the X is 1080 minus 888, so 192px.
        forceEnableTip.setX(ZmUIUtils.getDisplayWidth(context) - ZmUIUtils.dip2px(context, 296));
        // Inside ScheduleActivity the Y offset depends on orientation through updateTipPosition;
        // elsewhere it is a fixed 24dp below the anchor's Y.
        if (context instanceof ScheduleActivity) {
            updateTipPosition(context);
        } else {
            forceEnableTip.setY(anchorView.getY() + ZmUIUtils.dip2px(context, 24));
        }

        FrameLayout frameLayout = listener.getSecurityFrameLayout();
        if (frameLayout != null) {
            // Removing before adding lets repeated placement reuse the same view; adding a view
            // that already has a parent would throw.
            frameLayout.removeView(forceEnableTip);
            frameLayout.addView(forceEnableTip);
        }

        tipTitle.setText(R.string.zm_tip_msg_force_enable_waitingroom_201331);
    }

    /**
     * Flips the checkbox, lets updateJoinUserType recompute joinUserType and the chooser row,
     * notifies the host, then re-runs validateSecurity, which alerts if every protection is now
     * off. onClick then also reports onOptionChanged.
     */
    private void toggleAuthUserOnly() {
        if (authUserCheck == null) {
            return;
        }

        authUserCheck.setChecked(!authUserCheck.isChecked());
        updateJoinUserType();

        MeetingSecurityListener listener = this.listener;
        if (listener != null) {
            listener.onAuthUserChanged();
        }

        validateSecurity(null);
    }

    /**
     * Flips the waiting room and re-validates. When the user turns it off while the forced-on tip
     * is visible, the tip is hidden and policy 287 is set to true, the same value
     * initWaitingRoomNewLogic queries before showing the tip.
     */
    private void toggleWaitingRoom() {
        if (waitingRoomCheck == null) {
            return;
        }
        waitingRoomCheck.setChecked(!waitingRoomCheck.isChecked());
        validateSecurity(null);

        // dismiss tip
        if (!waitingRoomCheck.isChecked() && forceEnableTip != null && forceEnableTip.getVisibility() == VISIBLE) {
            forceEnableTip.setVisibility(GONE);
            ZMPolicyDataHelper.getInstance().setPolicy(287, true);
        }
    }

    /**
     * Starts the encryption screen from the host fragment with the current value; onActivityResult
     * applies a 2009 result to isE2EMeeting.
     */
    private void openE2eOption() {
        MeetingSecurityListener listener = this.listener;
        if (listener == null) {
            return;
        }

        E2EOptionActivity.start(listener.getFragmentContext(), isE2EMeeting);
    }

    /**
     * Unchecking closes an open dialog. The input row then follows the checkbox and is refilled
     * only when checked; without a listener the checkbox flips but the row is left unchanged.
     */
    private void togglePasscode() {
        if (passcodeCheck == null) {
            return;
        }
        passcodeCheck.setChecked(!passcodeCheck.isChecked());
        if (passcodeDialog != null && !passcodeCheck.isChecked()) {
            passcodeDialog.dismiss();
        }
        MeetingSecurityListener listener = this.listener;
        if (listener != null) {
            updatePasscodeSection(passcodeCheck.isChecked(), listener.getMeetingItem());
        }

        validateSecurity(null);
    }

    /**
     * Dispatches by view id. Only passcode, waiting-room and auth-only clicks report
     * onOptionChanged here; an encryption change is reported from onActivityResult.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.optionEnableWaitingRoom) {
            toggleWaitingRoom();
        } else if (id == R.id.optionMeetingPasscode) {
            togglePasscode();
        } else if (id == R.id.optionE2EEncryption) {
            openE2eOption();
        } else if (id == R.id.optionChooseUserType) {
            openChooseUserType();
        } else if (id == R.id.optionOnlyAllowAuthUser) {
            toggleAuthUserOnly();
        } else if (id == R.id.zmCloseBtn) {
            if (forceEnableTip != null) {
                forceEnableTip.setVisibility(View.GONE);
                // Records the dismissal under policy 287, which initWaitingRoomNewLogic reads to
                // skip the tip later.
                ZMPolicyDataHelper.getInstance().setPolicy(287, true);
            }
        }

        if (id == R.id.optionMeetingPasscode || id == R.id.optionEnableWaitingRoom || id == R.id.optionOnlyAllowAuthUser) {
            MeetingSecurityListener listener = this.listener;
            if (listener != null) {
                listener.onOptionChanged();
            }
        }
    }

    /**
     * Does nothing unless joinUserType is 2. Passes the current item's id (empty when there is
     * none), selectedAuthId and the full list; onActivityResult reads the chosen item from a 2001
     * result.
     */
    private void openChooseUserType() {
        if (joinUserType != 2) {
            return;
        }

        if (listener != null) {
            String authItemId = "";
            if (authItem != null) {
                authItemId = authItem.getAuthId();
            }
            ScheduleChooseUserTypeFragment.show(
                    listener.getFragmentContext(),
                    authItemId, selectedAuthId,
                    authItems
            );
        }
    }

    /**
     * Main entry point, and its order matters: updateSecurityOptions sets the passcode state,
     * initAuthItems then fixes joinUserType, which initWaitingRoomNewLogic reads as isJoinAnyone,
     * and initE2eOption runs last. When every option row ends up GONE the whole layout is hidden,
     * and nothing in this class shows it again.
     */
    public final void setMeetingItem(@Nullable ScheduledMeetingItem meetingItem, boolean isEditMeeting, boolean isUsePmi) {
        this.isEditMeeting = isEditMeeting;
        this.isUsePmi = isUsePmi;
        updateSecurityOptions(isUsePmi, meetingItem);
        initAuthItems(meetingItem);

        initWaitingRoom(isUsePmi, meetingItem);
        initE2eOption(meetingItem);

        // hide the whole section when none of its options is shown
        if (waitingRoomOption != null && passcodeOption != null && e2eOption != null && chooseUserTypeOption != null
                && waitingRoomOption.getVisibility() == GONE && passcodeOption.getVisibility() == GONE
                && e2eOption.getVisibility() == GONE && chooseUserTypeOption.getVisibility() == GONE) {
            setVisibility(GONE);
        }
    }

    /**
     * For an existing meeting, joinUserType comes from isAuthOnlyMeeting, and for type 2 authItem
     * is rebuilt from the stored AuthProto and reconciled with the profile's list. For a new
     * meeting the profile's default decides, falling back to 1 when there are no items. A fallback
     * then ensures an item is chosen whenever the list is non-empty.
     */
    private void initAuthItems(@Nullable ScheduledMeetingItem meetingItem) {
        PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
        if (userProfile == null) {
            return;
        }

        if (meetingItem != null) {
            MeetingHelper meetingHelper = PTApp.getInstance().getMeetingHelper();
            if (meetingHelper == null) {
                return;
            }
            boolean isAuthOnlyMeeting = MeetingSecurityUtils.isAuthOnlyMeeting(userProfile, meetingItem);
            joinUserType = isAuthOnlyMeeting ? 2 : 1;
            authItems = MeetingSecurityUtils.getAuthItems(userProfile);
            MeetingInfoProtos.MeetingInfoProto meetingInfo = meetingHelper.getMeetingItemByNumber(meetingItem.getMeetingNo());
            if (meetingInfo != null && isSpecifiedAuthUser()) {
                MeetingInfoProtos.AuthProto authProto = meetingInfo.getAuthProto();
                if (authProto != null) {
                    authItem = new LoginMeetingAuthItem(authProto);
                    // With auth-only locked by the profile, authItem becomes the list entry with
                    // that id; a null result is replaced by the fallback below.
                    if (userProfile.isLockOnlyAuthUsersCanJoin()) {
                        authItem = MeetingSecurityUtils.findAuthItem(authItems, authItem.getAuthId());
                    } else {
                        boolean found = false;
                        for (LoginMeetingAuthItem item : authItems) {
                            // The loop does not break: an id match (case-insensitive) copies the
                            // meeting's domain onto the list entry, and a later type-0 entry with
                            // the same name can still replace authItem.
                            if (item.getAuthId().equalsIgnoreCase(authItem.getAuthId())) {
                                found = true;
                                if (userProfile.isLockOnlyAuthUsersCanJoin()) {
                                    authItem.setAuthDomain(item.getAuthDomain());
                                } else {
                                    item.setAuthDomain(authItem.getAuthDomain());
                                }
                            } else if ((item.getAuthType() == 0) && ZmStringUtils.isSameString(item.getAuthName(), authItem.getAuthName())) {
                                found = true;
                                authItem = item;
                            }
                        }
                        if (!found) {
                            // Appending makes the meeting's own auth choice selectable in the
                            // chooser even when the profile's list lacks it.
                            authItems.add(authItem);
                            selectedAuthId = authItem.getAuthId();
                        }
                    }
                }
            }
        } else {
            joinUserType = MeetingSecurityUtils.isAuthUserJoinType(userProfile) ? 2 : 1;
            authItems = MeetingSecurityUtils.getAuthItems(userProfile);
            if (!isSpecifiedAuthUser() || authItems.size() == 0) {
                joinUserType = 1;
            } else {
                // findAuthItem is called with an empty id here; a null result falls through to the
                // fallback below.
                authItem = MeetingSecurityUtils.findAuthItem(authItems, "");
            }
        }

        // Fallback when still unset: the first item flagged isUiSelect, else the first item; with
        // items A, B (selected), C this picks B, and with none selected it picks A.
        if (authItem == null && authItems != null && authItems.size() > 0) {
            for (LoginMeetingAuthItem item : authItems) {
                if (item.isUiSelect()) {
                    authItem = item;
                    break;
                }
            }
            if (authItem == null) {
                authItem = authItems.get(0);
            }
        }
        // Taken after every fallback, so isChanged reports only auth changes made after
        // initialization.
        originalAuthItem = authItem;

        updateAuthUserOption();
    }

    public final void dismissPasscodeDialog() {
        if (passcodeDialog != null) {
            passcodeDialog.dismiss();
        }
    }

    /**
     * Chooses between the forced-waiting-room logic and the older logic by whether the security
     * feature is enabled.
     */
    private void initWaitingRoom(boolean isUsePmi, @Nullable ScheduledMeetingItem meetingItem) {
        if (MeetingSecurityUtils.isSecurityEnabled()) {
            initWaitingRoomNewLogic(isUsePmi, meetingItem);
        } else {
            initWaitingRoomLegacy(meetingItem);
        }
    }

    /**
     * Removes any tip left from an earlier call, then checks whether anyone may join with neither
     * a passcode nor a waiting room. In that case the waiting room is forced on and the tip is
     * scheduled unless policy 287 is set. If the waiting room is locked off the row hides;
     * otherwise updateWaitingRoomCheck applies the normal state.
     */
    private void initWaitingRoomNewLogic(boolean isUsePmi, @Nullable ScheduledMeetingItem meetingItem) {
        ZMLog.i("ZMMeetingSecurityOption", "initWaitingRoomNewLogic");
        if (waitingRoomCheck == null || waitingRoomOption == null ||
                passcodeOption == null || passcodeCheck == null) {
            return;
        }
        if (forceEnableTip != null && listener != null) {
            FrameLayout frameLayout = listener.getSecurityFrameLayout();
            if (frameLayout != null) {
                frameLayout.removeView(forceEnableTip);
            }
        }

        boolean isWaitingRoomPolicyLocked = MeetingSecurityUtils.isWaitingRoomPolicyLocked();
        boolean isWaitingRoomOn = MeetingSecurityUtils.isWaitingRoomPolicyOn();
        boolean isRequirePasscode = false;
        PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
        if (userProfile != null) {
            // isRequirePasscode reflects the profile's require-password setting for the chosen
            // meeting kind; below it matters only when there is no meeting item or the passcode
            // policy is locked.
            if (!isUsePmi && userProfile.isEnableRequirePassword()) {
                isRequirePasscode = true;
            } else if (isUsePmi && (userProfile.isEnablePMIRequirePassword() || (userProfile.isEnableForcePMIJBHWithPassword() && !MeetingSecurityUtils.isSecurityEnabled()))) {
                isRequirePasscode = true;
            }
        }
        PTUserProfile userProfile1 = PTApp.getInstance().getCurrentUserProfile();
        boolean isPasscodePolicyLocked = false;
        if (userProfile1 != null) {
            if (!isUsePmi) {
                isPasscodePolicyLocked = userProfile1.isLockScheduleRequirePassword();
            } else {
                isPasscodePolicyLocked = userProfile1.isLockPMIRequirePassword();
            }
        }
        boolean isJoinAnyone = (joinUserType == 1);
        // Example: a new meeting (null item), a profile not requiring a passcode, the waiting-room
        // policy off and unlocked, and anyone allowed: isNoPasscode and isNoneWaitingRoomOn are
        // both true, so the waiting room is shown checked and the tip is scheduled.
        boolean isNoPasscode = (meetingItem != null && (meetingItem.hasPassword() == false || ZmStringUtils.isEmptyOrNull(meetingItem.getPassword()))) || (meetingItem == null && !isRequirePasscode);
        // A locked passcode policy that does not require a passcode counts as no passcode even
        // when the item has one.
        isNoPasscode = (isPasscodePolicyLocked && !isRequirePasscode) || isNoPasscode;
        boolean isNoneWaitingRoomOn = (meetingItem != null && !meetingItem.isEnableWaitingRoom()) || (meetingItem == null && !isWaitingRoomOn);
        if (isWaitingRoomPolicyLocked && !isWaitingRoomOn) {
            waitingRoomOption.setVisibility(View.GONE);
        } else if (isJoinAnyone && isNoPasscode && isNoneWaitingRoomOn) {
            waitingRoomOption.setVisibility(View.VISIBLE);
            // Only the checked state is set here; the enabled state keeps its earlier value, and
            // toggleWaitingRoom hides the tip when the user unchecks it.
            waitingRoomCheck.setChecked(true);

            boolean isForceOpenWaitingRoomAlertClosed = false;
            ZMLog.i("ZMPolicyUIHelper", "isForceOpenWaitingRoomAlertClosed");
            ZMPolicyDataHelper.BooleanQueryResult result = ZMPolicyDataHelper.getInstance().queryPolicy(287);
            // A failed query leaves the flag false, so the tip is still shown.
            if (!result.isSuccess()) {
                ZMLog.e("ZMPolicyUIHelper", "isForceOpenWaitingRoomAlertClosed failed");
            } else {
                ZMLog.i("ZMPolicyUIHelper", "isForceOpenWaitingRoomAlertClosed boolResult==" + result.getResult());
                isForceOpenWaitingRoomAlertClosed = result.getResult();
            }
            if (isForceOpenWaitingRoomAlertClosed) {
                return;
            }

            if (waitingRoomOption != null) {
                ensureForceEnableTip();
                anchorView = waitingRoomOption;
                // Posted rather than run directly, so placement happens in a later message;
                // cleanup removes it if it is still pending.
                handler.post(tipRunnable);
            }
        } else {
            updateWaitingRoomCheck(meetingItem, isWaitingRoomPolicyLocked);
        }
    }

    /**
     * Hides the row only when the policy is both off and locked; every other case goes to
     * updateWaitingRoomCheck, with no forced-on tip.
     */
    private void initWaitingRoomLegacy(@Nullable ScheduledMeetingItem meetingItem) {
        ZMLog.i("ZMMeetingSecurityOption", "initWaitingRoomOldLogic");
        if (waitingRoomOption == null) {
            return;
        }

        boolean waitingRoomPolicyLocked = MeetingSecurityUtils.isWaitingRoomPolicyLocked();
        boolean waitingRoomPolicyOn = MeetingSecurityUtils.isWaitingRoomPolicyOn();
        if (!waitingRoomPolicyOn && waitingRoomPolicyLocked) {
            waitingRoomOption.setVisibility(View.GONE);
        } else {
            updateWaitingRoomCheck(meetingItem, waitingRoomPolicyLocked);
        }
    }

    /**
     * Shows the row, then picks its checked state: a locked policy uses the user's setting, an
     * existing meeting uses its own setting, and a new meeting uses the default meeting's setting
     * when the default-on flag and a default item both exist, else the user's setting. Locking
     * disables both checkbox and row. Without a profile it returns right after showing the row,
     * leaving the checked and enabled states untouched.
     */
    private void updateWaitingRoomCheck(@Nullable ScheduledMeetingItem meetingItem, boolean mIsWaitingRoomLocked) {
        if (waitingRoomOption == null || waitingRoomCheck == null) {
            return;
        }

        waitingRoomOption.setVisibility(View.VISIBLE);

        PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
        if (userProfile == null) {
            return;
        }

        if (mIsWaitingRoomLocked) {
            waitingRoomCheck.setChecked(MeetingSecurityUtils.isWaitingRoomOnForUser(userProfile));
        } else {
            if (meetingItem != null) {
                waitingRoomCheck.setChecked(MeetingSecurityUtils.isWaitingRoomEnabled(userProfile, meetingItem));
            } else {
                boolean isWaitingRoomDefaultOn = MeetingSecurityUtils.isWaitingRoomDefaultOn(userProfile);
                ScheduledMeetingItem meetingItemDefault = MeetingSecurityUtils.getDefaultMeetingItem();
                if (isWaitingRoomDefaultOn && meetingItemDefault != null) {
                    waitingRoomCheck.setChecked(MeetingSecurityUtils.isWaitingRoomEnabled(userProfile, meetingItemDefault));
                } else {
                    waitingRoomCheck.setChecked(MeetingSecurityUtils.isWaitingRoomOnForUser(userProfile));
                }
            }
        }

        waitingRoomCheck.setEnabled(!mIsWaitingRoomLocked);
        waitingRoomOption.setEnabled(!mIsWaitingRoomLocked);
    }

    /**
     * Hides the row when the feature is off. Otherwise it sets isE2EMeeting from the meeting,
     * updates the label, and wires the click listener only when the profile does not lock
     * encryption, so a locked row is shown but not wired here.
     */
    private void initE2eOption(@Nullable ScheduledMeetingItem meetingItem) {
        if (e2eOption == null) {
            return;
        }

        if (!MeetingSecurityUtils.isE2eFeatureEnabled()) {
            e2eOption.setVisibility(GONE);
        } else {
            e2eOption.setVisibility(VISIBLE);
            isE2EMeeting = MeetingSecurityUtils.isE2eMeeting(meetingItem);
            ZMLog.i("initE2EOption", "mIsE2EMeeting==" + isE2EMeeting);
            updateE2eText();
            PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
            // No profile counts as not locked.
            boolean isDisable = (userProfile == null ? false : userProfile.isLockE2eeMeeting());
            if (!isDisable) {
                e2eOption.setOnClickListener(this);
            }
        }
    }

    /**
     * Runs once from the constructor: hides the auth row when the profile locks auth-only joining
     * and auth users are not the default join type, and wires both auth rows to onClick either
     * way.
     */
    private void initAuthUserOption() {
        PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
        if (userProfile == null) {
            return;
        }

        if (chooseUserTypeOption == null || authUserOption == null) {
            return;
        }

        boolean locked = !MeetingSecurityUtils.isAuthUserJoinType(userProfile) && userProfile.isLockOnlyAuthUsersCanJoin();

        authUserOption.setVisibility(locked ? GONE : View.VISIBLE);
        authUserOption.setOnClickListener(this);
        chooseUserTypeOption.setOnClickListener(this);
    }

    /**
     * Passes whenever the passcode is not in use, meaning the row is hidden or the checkbox
     * unchecked. Otherwise an empty passcode or any non-zero checkPasscodeRule result scrolls to
     * the field, shows a required or rule-not-met alert, and returns false.
     */
    public final boolean validatePasscode(@NonNull ZMActivity activity, @Nullable ScrollView scrollView) {
        if (passcodeInputLayout == null || passcodeCheck == null || passcodeInputLayout.getVisibility() != View.VISIBLE
                || passcodeCheck == null || !passcodeCheck.isChecked()) {
            return true;
        }

        String passcode = getPasscode();
        if (ZmStringUtils.isEmptyOrNull(passcode) || MeetingSecurityUtils.checkPasscodeRule(passcode) != 0) {
            if (scrollView != null) {
                scrollToPasscode(scrollView);
            }
            if (ZmStringUtils.isEmptyOrNull(passcode)) {
                AlertDialogHelper.showAlert(activity, R.string.zm_title_passcode_required_171920, R.string.zm_msg_passcode_required_171920, R.string.zm_btn_ok
                );
            } else {
                AlertDialogHelper.showAlert(activity, R.string.zm_passcode_rule_not_meet_171920, R.string.zm_btn_ok
                );
            }
            return false;
        }

        return true;
    }

    /**
     * Writes the passcode only when the input row is visible, else an empty string. For a type-2
     * join with an item, the AuthProto is copied from authItem; auth types 0 and 1 then turn on
     * sign-in-only joining, type 2 turns on external auth, and any other case clears both flags.
     */
    public final void fillMeetingInfo(@NonNull MeetingInfoProtos.MeetingInfoProto.Builder builder) {
        String passcode = passcodeInputLayout != null && passcodeInputLayout.getVisibility() == VISIBLE ? getPasscode() : "";
        builder.setPassword(passcode);
        if (waitingRoomCheck != null) {
            builder.setIsEnableWaitingRoom(waitingRoomCheck.isChecked());
        }
        builder.setIsE2EeEnabled(isE2EMeeting);

        // Stays -1 when no auth item is written, which leads to the final branch clearing both
        // flags.
        int authType = -1;
        if (isSpecifiedAuthUser() && authItem != null) {
            MeetingInfoProtos.AuthProto.Builder authBuilder = MeetingInfoProtos.AuthProto.newBuilder();
            authType = authItem.getAuthType();
            authBuilder.setAuthDomain(authItem.getAuthDomain());
            authBuilder.setAuthId(authItem.getAuthId());
            authBuilder.setAuthType(authType);
            authBuilder.setAuthName(authItem.getAuthName());
            builder.setAuthProto(authBuilder.build());
        }

        if (isSpecifiedAuthUser() && (authType == 1 || authType == 0)) {
            builder.setIsTurnOnExternalAuth(false);
            builder.setIsOnlySignJoin(true);
        } else if (isSpecifiedAuthUser() && authType == 2) {
            builder.setIsTurnOnExternalAuth(true);
            builder.setIsOnlySignJoin(false);
        } else {
            builder.setIsTurnOnExternalAuth(false);
            builder.setIsOnlySignJoin(false);
        }
    }

    public final boolean isSpecifiedAuthUser() {
        return joinUserType == 2;
    }

    /**
     * Scrolls by the field's screen Y minus the scroll view's window Y plus the current scroll; a
     * field at 1500px, a scroll view at 200px and scrollY 300 give smoothScrollTo(0, 1600). Focus
     * then moves to the field.
     */
    private void scrollToPasscode(@NonNull ScrollView scrollView) {
        if (passcodeEdit == null) {
            return;
        }

        int[] location1 = {0, 0};
        passcodeEdit.getLocationOnScreen(location1);
        int[] location2 = {0, 0};
        scrollView.getLocationInWindow(location2);
        scrollView.smoothScrollTo(0, scrollView.getScrollY() + location1[1] - location2[1]);
        passcodeEdit.requestFocus();
    }

    /**
     * Compares the current UI to the saved meeting item in a fixed order and returns true at the
     * first difference: waiting room, passcode text, expected checkbox state, encryption,
     * auth-only flag, then for type 2 the auth item's id and domain against originalAuthItem.
     */
    public final boolean isChanged(@NonNull ScheduledMeetingItem meetingItem) {
        if (waitingRoomCheck != null && meetingItem.isEnableWaitingRoom() != waitingRoomCheck.isChecked()) {
            return true;
        }

        if (passcodeEdit != null) {
            String passcodeString = passcodeEdit.getText().toString();
            // Exact string comparison against getPassword, so the field text must equal the stored
            // value character for character.
            if (!passcodeString.equals(meetingItem.getPassword())) {
                return true;
            }
        }

        if (passcodeCheck != null) {
            boolean needPasscode = false;
            // needPasscode is the expected checkbox state, computed with isUsePmi fixed to true;
            // it stays false when isPasscodeEnabled(true) holds or there is no listener.
            if (!MeetingSecurityUtils.isPasscodeEnabled(true) && listener != null) {
                MeetingSecurityListener listener = this.listener;
                needPasscode = MeetingSecurityUtils.isPasscodeRequiredForJbh(true, listener.getChkJBH()) ||
                        !ZmStringUtils.isEmptyOrNull(meetingItem.getPassword()) ||
                        (listener.getChkJBH() && MeetingSecurityUtils.shouldRequirePasscode(true, true));
            }
            if (needPasscode != passcodeCheck.isChecked()) {
                return true;
            }
        }

        if (e2eOption != null && MeetingSecurityUtils.isE2eMeeting(meetingItem) != isE2EMeeting) {
            return true;
        }

        PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
        if (userProfile != null && authUserCheck != null) {
            boolean isAuthUserOnly = MeetingSecurityUtils.isAuthOnlyMeeting(userProfile, meetingItem);
            if (isAuthUserOnly != authUserCheck.isChecked()) {
                return true;
            }
        }

        if (isSpecifiedAuthUser() && authItem != null && originalAuthItem != null) {
            if (!ZmStringUtils.isSameString(authItem.getAuthId(), originalAuthItem.getAuthId())) {
                return true;
            }

            if (!ZmStringUtils.isSameString(authItem.getAuthDomain(), originalAuthItem.getAuthDomain())) {
                return true;
            }
        }

        return false;
    }

    /**
     * True only when all three checkboxes exist and are unchecked; a missing checkbox makes it
     * false, so validateSecurity then passes.
     */
    private boolean isSecurityOff() {
        return passcodeCheck != null && waitingRoomCheck != null && authUserCheck != null && (!passcodeCheck.isChecked() && !waitingRoomCheck.isChecked() && !authUserCheck.isChecked());
    }

    /**
     * True only when isPmiPasscodeRequired holds and the default meeting item has a non-empty
     * password.
     */
    private static boolean hasDefaultPasscode(boolean isUsePmi) {
        if (MeetingSecurityUtils.isPmiPasscodeRequired(isUsePmi)) {
            ScheduledMeetingItem meetingItem = MeetingSecurityUtils.getDefaultMeetingItem();
            boolean hasPasscode = meetingItem != null && !ZmStringUtils.isEmptyOrNull(meetingItem.getPassword());
            return hasPasscode;
        } else {
            return false;
        }
    }

    /**
     * Keys must match those restoreState reads; the field text, originalAuthItem and
     * selectedAuthId are not written.
     */
    public final void saveState(@NonNull Bundle outState) {
        if (waitingRoomCheck != null) {
            outState.putBoolean("enableWaitingRoom", waitingRoomCheck.isChecked());
        }

        if (passcodeOption != null) {
            outState.putBoolean("showPasscodeOption", passcodeOption.getVisibility() == VISIBLE);
        }

        if (passcodeCheck != null) {
            outState.putBoolean("enablePasscode", passcodeCheck.isChecked());
        }

        outState.putBoolean("mIsEditMeeting", isEditMeeting);
        outState.putBoolean("mIsUsePmi", isUsePmi);

        outState.putInt("mJoinUserType", joinUserType);
        outState.putParcelableArrayList("mAuthsList", authItems);
        outState.putParcelable("mAuthItem", authItem);
    }

    /**
     * For 2009 it takes the boolean extra only on RESULT_OK with data, and notifies the host and
     * relabels only when the value changed. For 2001, RESULT_OK with data sets joinUserType to 2
     * and takes the chosen item, copying a type-1 item's domain onto list entries with the same
     * id; updateAuthUserOption runs for every 2001 result, cancelled ones included.
     */
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 2009) {
            if (data == null || resultCode != Activity.RESULT_OK) {
                return;
            }
            boolean isE2eEnable = data.getBooleanExtra("ARG_SELECT_E2E_RESULT_TYPE", false);
            if (isE2EMeeting != isE2eEnable) {
                isE2EMeeting = isE2eEnable;
                MeetingSecurityListener listener = this.listener;
                if (listener != null) {
                    listener.onOptionChanged();
                    listener.setE2eMeeting(isE2EMeeting);
                }

                updateE2eText();
            }
        } else if (requestCode == 2001) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                joinUserType = 2;
                if (isSpecifiedAuthUser()) {
                    // If the extra is absent authItem becomes null, and updateJoinUserType then
                    // leaves the label unchanged.
                    authItem = data.getParcelableExtra("extra_meeting_auth_item");

                    if (authItem != null && authItems != null && authItem.getAuthType() == 1) {
                        for (LoginMeetingAuthItem item : authItems) {
                            if (item.getAuthId().equalsIgnoreCase(authItem.getAuthId())) {
                                item.setAuthDomain(authItem.getAuthDomain());
                            }
                        }
                    }
                }
            }
            updateAuthUserOption();
        }
    }

    /**
     * Sets policy 287 when the tip is still showing, so initWaitingRoomNewLogic will skip it
     * later, then drops every pending post including tipRunnable.
     */
    public final void cleanup() {
        if (forceEnableTip != null && forceEnableTip.getVisibility() == VISIBLE) {
            ZMPolicyDataHelper.getInstance().setPolicy(287, true);
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Moves a visible tip for the new display width; Y is recomputed only inside ScheduleActivity,
     * and elsewhere the earlier 24dp placement stays.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (forceEnableTip == null || forceEnableTip.getVisibility() != VISIBLE) {
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }

        forceEnableTip.setX(ZmUIUtils.getDisplayWidth(context) - ZmUIUtils.dip2px(context, 296));
        if (context instanceof ScheduleActivity) {
            updateTipPosition(context);
        }
    }

    /**
     * Set this before setMeetingItem; otherwise updateSecurityOptions returns before it sets the
     * passcode checkbox.
     */
    public void setMeetingOptionSecurityListener(MeetingSecurityListener listener) {
        this.listener = listener;
    }

}
