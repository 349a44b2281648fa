/*
 * Shows a full-screen incoming emergency-call screen for one SIP call and lets the user accept it,
 * listen in on it, or close it. The call id comes from the "callID" argument or from
 * onCallSelected. onViewCreated binds and scales the views, fills them from the CmmSIPCallManager
 * call item and its emergency info, and registers mCallListener, which onDestroyView removes
 * again. Callbacks for that call either refresh the status line or close the screen, and dismiss
 * finishes the hosting activity instead of removing the fragment. The main button goes through
 * onMonitorClick, which may first ask for the record-audio permission and then resume through
 * handlePermissionResult and requestMonitor.
 */
package com.belrozo.videobox.view.sip;

import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.belrozo.videobox.dialog.PermissionDeniedDialog;
import com.belrozo.videobox.ptapp.PhoneProtos;
import com.belrozo.videobox.sip.server.CmmSIPCallItem;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.belrozo.videobox.sip.server.SIPCallEventListenerUI;
import com.belrozo.videobox.utils.ThemeHelper;
import com.belrozo.videobox.utils.format.AddressFormatter;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventAction;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmAccessibilityUtils;
import us.zoom.androidlib.utils.ZmStatusBarUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

public final class SipIncomeEmergencyFragment extends ZMDialogFragment implements View.OnClickListener, SipIncomeActivity.CallActionListener {
    /**
     * Passed to zm_requestPermissions in onMonitorClick and matched in handlePermissionResult,
     * which checks the literal 111, so both values must change together.
     */
    private static final int REQUEST_CODE_FOR_AUDIO_PERMISSION = 111;
    private static final String TAG = "SipIncomeEmergencyFragment";

    @Nullable
    private String mCallId;

    @Nullable
    private TextView mE911Addr;

    @Nullable
    private TextView mE911AddrTitle;
    TextView mEmergencyView;
    private TextView mTvBuddyName;
    private TextView mTvPeerNumber;
    private TextView mTvStatus;
    private View mContainerView;

    @Nullable
    private View mView;

    @Nullable
    private ImageView mbtnListener;

    @Nullable
    private TextView mtxtListener;

    /**
     * Shows the talk time once updateCallStatus reaches its talking branch. It stays hidden while
     * the safety team call is still ringing.
     */
    @Nullable
    private Chronometer mtxtTimer;
    private View mEmpViewTop = null;
    /**
     * Height-based size factor, clamped to the range 0.82 to 1.15. It multiplies the top banner
     * height, the title and name text sizes, the name top margin and the address text sizes.
     */
    private float mScale = 1.0f;
    /**
     * Reacts only to events for mCallId. A terminated call or a successful action of type 1, 2 or
     * 3 closes the screen, and a barge or emergency status change redraws just the status line.
     */
    private SIPCallEventListenerUI.CallEventListener mCallListener = new SIPCallEventListenerUI.CallEventListener2() {
        @Override
        public final void OnCallActionResult(String str, int i, boolean z) {
            super.OnCallActionResult(str, i, z);
            ZMLog.i(SipIncomeEmergencyFragment.TAG, "[OnCallActionResult],callId:%s,actionType:%d", str, Integer.valueOf(i));
            // Failed results and results for other calls are ignored. Example: a successful type 2
            // result for a different call id returns here without dismissing.
            if (!z || !str.equals(SipIncomeEmergencyFragment.this.mCallId)) {
                return;
            }
            if (i == 1 || i == 2 || i == 3) {
                SipIncomeEmergencyFragment.this.dismiss();
            }
        }

        @Override
        public final void OnCallTerminate(@NonNull String str, int i) {
            super.OnCallTerminate(str, i);
            if (!str.equals(SipIncomeEmergencyFragment.this.mCallId)) {
                return;
            }
            SipIncomeEmergencyFragment.this.dismiss();
        }

        @Override
        public final void OnChangeBargeEmergencyCallStatus(String str, long j, int i) {
            super.OnChangeBargeEmergencyCallStatus(str, j, i);
            // Callbacks can arrive after the fragment is detached, so the views are not touched
            // unless it is still added.
            if (!SipIncomeEmergencyFragment.this.isAdded()) {
                return;
            }
            CmmSIPCallItem callItem = CmmSIPCallManager.getInstance().getCallItem(SipIncomeEmergencyFragment.this.mCallId);
            // The manager no longer knows the call, so nothing can be shown and the screen closes.
            if (callItem == null) {
                SipIncomeEmergencyFragment.this.dismiss();
            } else {
                SipIncomeEmergencyFragment.this.updateCallStatus(callItem, callItem.getEmergencyInfo());
            }
        }
    };

    @Override
    public final boolean allowsBackDismiss() {
        return true;
    }

    /**
     * The fragment is added to android.R.id.content under TAG, so a later lookup by TAG finds it.
     */
    public static SipIncomeEmergencyFragment openEmergencyDialog(ZMActivity zMActivity, Bundle bundle) {
        SipIncomeEmergencyFragment sipIncomeEmergencyFragment = new SipIncomeEmergencyFragment();
        sipIncomeEmergencyFragment.setArguments(bundle);
        FragmentTransaction transaction = zMActivity.getSupportFragmentManager().beginTransaction();
        transaction.add(android.R.id.content, sipIncomeEmergencyFragment, TAG);
        transaction.commit();
        return sipIncomeEmergencyFragment;
    }

    /**
     * Looks up every child view, hooks this fragment as the click handler for the main button and
     * the close button, then resizes parts of the layout by mScale. It needs the inflated
     * zm_sip_income_emergency layout, because all the found views are dereferenced without null
     * checks.
     */
    private void bindViews(View view) {
        this.mE911Addr = (TextView) view.findViewById(R.id.txtE911Addr);
        this.mE911AddrTitle = (TextView) view.findViewById(R.id.txtE911AddrTitle);
        this.mEmergencyView = (TextView) view.findViewById(R.id.txtEmergencyView);
        this.mTvBuddyName = (TextView) view.findViewById(R.id.tvBuddyName);
        this.mTvPeerNumber = (TextView) view.findViewById(R.id.tvPeerNumber);
        this.mTvStatus = (TextView) view.findViewById(R.id.tvStatus);
        this.mbtnListener = (ImageView) view.findViewById(R.id.btnListenerCall);
        this.mtxtListener = (TextView) view.findViewById(R.id.txtListenerCall);
        this.mtxtTimer = (Chronometer) view.findViewById(R.id.txtTimer);
        this.mEmpViewTop = view.findViewById(R.id.emergencyTopView);
        View findViewById = view.findViewById(R.id.btnClose);
        this.mView = findViewById;
        this.mbtnListener.setOnClickListener(this);
        this.mView.setOnClickListener(this);
        // Sizes are scaled relative to a 1920px tall screen
        int i = getResources().getDisplayMetrics().heightPixels;
        float f = i / 1920.0f;
        // Example: a 1080 px tall display gives 0.5625, which is clamped up to 0.82. A 2400 px
        // display gives 1.25, clamped down to 1.15. A 2160 px display keeps 1.125.
        this.mScale = Math.min(1.15f, Math.max(0.82f, f));
        ZMLog.i(TAG, "[initViewsSize],scale:%f,mScale:%f,heightPixels:%d,", Float.valueOf(f), Float.valueOf(this.mScale), Integer.valueOf(getResources().getDisplayMetrics().heightPixels));
        this.mEmpViewTop.getLayoutParams().height = (int) (getResources().getDimensionPixelSize(R.dimen.zm_sip_emergency_top_rect_height) * this.mScale);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the scaled pixel size is used as is. Example: a
        // 100 px dimension at scale 0.82 becomes 82 px.
        this.mEmergencyView.setTextSize(0, (int) (getResources().getDimensionPixelSize(R.dimen.zm_ui_kit_text_size_28sp) * this.mScale));
        ((ViewGroup.MarginLayoutParams) this.mTvBuddyName.getLayoutParams()).topMargin = (int) (getResources().getDimensionPixelSize(R.dimen.zm_margin_largest) * this.mScale);
        this.mTvBuddyName.setTextSize(0, (int) (getResources().getDimensionPixelSize(R.dimen.zm_ui_kit_text_size_24sp) * this.mScale));
        int dimensionPixelSize = (int) (getResources().getDimensionPixelSize(R.dimen.zm_ui_kit_text_size_16sp) * this.mScale);
        this.mE911Addr.setTextSize(0, dimensionPixelSize);
        this.mE911AddrTitle.setTextSize(0, dimensionPixelSize);
    }

    /**
     * Fills the address block, the main button and the emergency title from the call's emergency
     * info. When the info is null, only the address line is hidden, and the title, button and
     * heading keep their previous content.
     */
    private void updateEmergencyInfo(@Nullable PhoneProtos.CmmSIPCallEmergencyInfo cmmSIPCallEmergencyInfo) {
        String emNationalNumber;
        if (cmmSIPCallEmergencyInfo == null) {
            this.mE911Addr.setVisibility(View.GONE);
        } else {
            int emAddrType = cmmSIPCallEmergencyInfo.getEmAddrType();
            CharSequence format = AddressFormatter.format(cmmSIPCallEmergencyInfo.getEmAddr());
            // The address is shown only when the formatted text is non-empty and the type is 0 or
            // 1. Any other type, or an empty address, replaces the heading with the no-address
            // string and hides the address line.
            if (format.length() <= 0 || (emAddrType != 1 && emAddrType != 0)) {
                this.mE911AddrTitle.setVisibility(View.VISIBLE);
                this.mE911AddrTitle.setText(getString(R.string.zm_sip_e911_no_addr_166977));
                this.mE911Addr.setVisibility(View.GONE);
            } else {
                TextView textView = this.mE911AddrTitle;
                if (textView != null) {
                    // Type 1 selects the detected-address heading and type 0 the static-address
                    // heading.
                    textView.setText(emAddrType == 1 ? R.string.zm_sip_emergency_addr_detected_166817 : R.string.zm_sip_emergency_addr_static_166817);
                }
                this.mE911Addr.setText(format);
                this.mE911AddrTitle.setVisibility(View.VISIBLE);
                this.mE911Addr.setVisibility(View.VISIBLE);
            }
            boolean isMonitoring = CmmSIPCallManager.getInstance().isMonitoring();
            // Safety team call type 2 gets the listen or end-listen pair, and every other type
            // gets the accept or end-accept pair. The manager's monitoring flag picks the end
            // variant in both cases.
            if (cmmSIPCallEmergencyInfo.getEmSafetyTeamCallType() == 2) {
                if (isMonitoring) {
                    this.mbtnListener.setImageResource(R.drawable.zm_sip_end_listen);
                    this.mbtnListener.setContentDescription(getString(R.string.zm_sip_end_listen_166977));
                    this.mtxtListener.setText(R.string.zm_sip_end_listen_166977);
                } else {
                    this.mbtnListener.setImageResource(R.drawable.zm_sip_listen_call);
                    this.mbtnListener.setContentDescription(getString(R.string.zm_btn_sip_listen_131441));
                    this.mtxtListener.setText(R.string.zm_btn_sip_listen_131441);
                }
            } else if (isMonitoring) {
                this.mbtnListener.setImageResource(R.drawable.zm_sip_end_accept);
                this.mbtnListener.setContentDescription(getString(R.string.zm_sip_end_accept_61381));
                this.mtxtListener.setText(R.string.zm_sip_end_accept_61381);
            } else {
                this.mbtnListener.setImageResource(R.drawable.zm_sip_start_call);
                this.mbtnListener.setContentDescription(getString(R.string.zm_btn_accept_sip_61381));
                this.mtxtListener.setText(R.string.zm_btn_accept_sip_61381);
            }
            if (TextUtils.isEmpty(cmmSIPCallEmergencyInfo.getEmNationalNumber())) {
                emNationalNumber = "";
            } else {
                emNationalNumber = cmmSIPCallEmergencyInfo.getEmNationalNumber();
            }
            this.mEmergencyView.setText(getString(R.string.zm_sip_emergency_title_131441, new Object[]{emNationalNumber}));
            // The visible title keeps the number as one string. The spoken description splits the
            // number into single characters and hands them to digitJoin with a comma separator, so
            // a screen reader reads a digit-wise form.
            this.mEmergencyView.setContentDescription(getString(R.string.zm_sip_emergency_title_131441, new Object[]{ZmStringUtils.digitJoin(emNationalNumber.split(""), ",")}));
        }
    }

    /**
     * Sets the caller name and number. A null item leaves the views unchanged.
     */
    private void updateCallInfo(@Nullable CmmSIPCallItem cmmSIPCallItem) {
        String phoneNumber;
        if (cmmSIPCallItem == null) {
            return;
        }
        TextView textView = this.mTvBuddyName;
        CmmSIPCallManager.getInstance();
        textView.setText(CmmSIPCallManager.getBuddyName(cmmSIPCallItem));
        String phoneNumber2 = cmmSIPCallItem.getPhoneNumber();
        // An empty phone number falls back to the display name, so the second line is not left
        // blank when the number is missing.
        if (TextUtils.isEmpty(phoneNumber2)) {
            phoneNumber = cmmSIPCallItem.getDisplayName();
        } else {
            phoneNumber = phoneNumber2;
        }
        this.mTvPeerNumber.setText(phoneNumber);
        // The content description is built from the text actually set, so it also covers the
        // display-name fallback. An empty text gives an empty description.
        this.mTvPeerNumber.setContentDescription(!TextUtils.isEmpty(this.mTvPeerNumber.getText()) ? ZmStringUtils.digitJoin(this.mTvPeerNumber.getText().toString().split(""), ",") : "");
    }

    /**
     * Picks the status text and timer from the emergency info. Type 1 shows the calling text with
     * an empty argument. Type 2 with a begin time of 0 or less shows the calling text with the
     * national number. Every other case shows the talking text and starts the timer. Example: type
     * 2 with begin time 0 is still ringing, type 2 with a positive begin time is talking, and type
     * 0 is always talking.
     */
    private void updateCallStatus(@NonNull CmmSIPCallItem cmmSIPCallItem, @Nullable PhoneProtos.CmmSIPCallEmergencyInfo cmmSIPCallEmergencyInfo) {
        if (cmmSIPCallEmergencyInfo == null) {
            this.mTvStatus.setVisibility(View.GONE);
            this.mtxtTimer.setVisibility(View.GONE);
            return;
        }
        this.mTvStatus.setVisibility(View.VISIBLE);
        long emBegintime = cmmSIPCallEmergencyInfo.getEmBegintime();
        int emSafetyTeamCallType = cmmSIPCallEmergencyInfo.getEmSafetyTeamCallType();
        if (emSafetyTeamCallType == 1) {
            this.mTvStatus.setText(getString(R.string.zm_sip_emergency_is_calling_131441, new Object[]{""}));
            this.mtxtTimer.setVisibility(View.GONE);
        } else if (emSafetyTeamCallType == 2 && emBegintime <= 0) {
            this.mTvStatus.setText(getString(R.string.zm_sip_emergency_is_calling_131441, new Object[]{cmmSIPCallEmergencyInfo.getEmNationalNumber()}));
            this.mtxtTimer.setVisibility(View.GONE);
        } else {
            this.mTvStatus.setText(getString(R.string.zm_sip_emergency_is_talking_131441, new Object[]{cmmSIPCallEmergencyInfo.getEmNationalNumber()}));
            // The timer is stopped before its base is moved so that a repeated status change
            // restarts it cleanly from the new base.
            this.mtxtTimer.stop();
            Chronometer chronometer = this.mtxtTimer;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            CmmSIPCallManager.getInstance();
            // The base is set back by the call's elapsed time. Example: 65 elapsed seconds gives
            // now minus 65000 ms, so the chronometer starts at 01:05 rather than at zero.
            chronometer.setBase(elapsedRealtime - (CmmSIPCallManager.getElapsedSeconds(cmmSIPCallItem) * 1000L));
            this.mtxtTimer.start();
            this.mtxtTimer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a SipIncomeFragment instead of this class. A null bundle is replaced, "sip_action" is
     * forced to "ACCEPT", and the fragment is added to the activity content under this class's
     * TAG.
     */
    public static SipIncomeFragment openAcceptDialog(ZMActivity zMActivity, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        SipIncomeFragment sipIncomeFragment = new SipIncomeFragment();
        bundle.putString("sip_action", "ACCEPT");
        sipIncomeFragment.setArguments(bundle);
        FragmentTransaction transaction = zMActivity.getSupportFragmentManager().beginTransaction();
        transaction.add(android.R.id.content, sipIncomeFragment, TAG);
        transaction.commit();
        return sipIncomeFragment;
    }

    /**
     * Runs onMonitorClick through the button's message queue rather than at once, so it happens
     * after the current UI work. Nothing happens while the button has not been bound yet.
     */
    @Override
    public final void requestMonitor() {
        ImageView imageView = this.mbtnListener;
        if (imageView != null) {
            imageView.post(new Runnable() {
                @Override
                public final void run() {
                    SipIncomeEmergencyFragment.this.onMonitorClick();
                }
            });
        }
    }

    /**
     * Switches this screen to another call. The id and an "ACCEPT" action are stored back into the
     * arguments so that a later reread of "callID" sees the new call. mCallId changes only when
     * arguments exist, but monitoring is requested either way.
     */
    @Override
    public final void onCallSelected(@NonNull String str) {
        if (getArguments() != null) {
            this.mCallId = str;
            getArguments().putString("sip_action", "ACCEPT");
            getArguments().putString("callID", str);
        }
        requestMonitor();
    }

    @Override
    public final void onCallIdle() {
    }

    /**
     * Finishes the whole hosting activity rather than popping this fragment. With no activity
     * attached, the call does nothing.
     */
    @Override
    public final void dismiss() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Colors the status bar with the destructive text color and passes whether the current
        // theme is not dark.
        ZmStatusBarUtils.renderStatueBar(getActivity(), !ThemeHelper.isDarkTheme(), us.zoom.androidlib.R.color.zm_v2_txt_desctructive);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnListenerCall) {
            onMonitorClick();
        } else if (id == R.id.btnClose) {
            onCloseClick();
        }
    }

    /**
     * The window flags are added as soon as the fragment is created, before any view exists.
     */
    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        if (getActivity() != null) {
            // Show over the lock screen, turn the screen on and keep it on
            getActivity().getWindow().addFlags(6849664);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.zm_sip_income_emergency, viewGroup, false);
    }

    /**
     * Pairs with the addEventListener call at the end of onViewCreated, so that callbacks stop
     * before the views go away.
     */
    @Override
    public final void onDestroyView() {
        CmmSIPCallManager.getInstance();
        CmmSIPCallManager.removeEventListener(this.mCallListener);
        super.onDestroyView();
    }

    /**
     * The result is not handled inline. It is queued on the event task manager, and the action
     * calls handlePermissionResult only when the element running it is this fragment type. Without
     * an event task manager, the result is dropped.
     */
    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        if (getEventTaskManager() == null) {
            return;
        }
        getEventTaskManager().pushLater("SipIncomeEmergencyFragmentPermissionResult", new EventAction("SipIncomeEmergencyFragmentPermissionResult") {
            @Override
            public final void run(@NonNull IUIElement iUIElement) {
                if (iUIElement instanceof SipIncomeEmergencyFragment) {
                    ((SipIncomeEmergencyFragment) iUIElement).handlePermissionResult(i, strArr, iArr);
                }
            }
        });
    }

    /**
     * Stops at the first permission that was not granted (any value other than 0, which is
     * PERMISSION_GRANTED). If the system would no longer show a rationale, a
     * PermissionDeniedDialog is shown for that permission, and either way monitoring is not
     * started. Only when every result is granted and the code is 111 does monitoring resume.
     */
    protected final void handlePermissionResult(int requestCode, @Nullable String[] strArr, @Nullable int[] iArr) {
        if (strArr == null || iArr == null) {
            return;
        }
        for (int i3 = 0; i3 < strArr.length; i3++) {
            // Example: a record-audio request denied with don't-ask-again gives a non-zero result
            // and no rationale, so the denied dialog appears. A plain first denial returns
            // silently.
            if (iArr[i3] != 0) {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, strArr[i3])) {
                    PermissionDeniedDialog.show(activity.getSupportFragmentManager(), strArr[i3]);
                    return;
                }
                return;
            }
        }
        if (requestCode == 111) {
            requestMonitor();
        }
    }

    /**
     * Reads the call id, and if the manager still has that call and the view exists, binds and
     * scales the views and fills them. Otherwise it closes the screen. The listener is registered
     * on both paths, and onDestroyView undoes that.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (getArguments() != null) {
            this.mCallId = getArguments().getString("callID");
        }
        View view2;
        if (CmmSIPCallManager.getInstance().hasCall(this.mCallId) && (view2 = getView()) != null) {
            this.mE911Addr = (TextView) view2.findViewById(R.id.txtE911Addr);
            this.mE911AddrTitle = (TextView) view2.findViewById(R.id.txtE911AddrTitle);
            this.mEmergencyView = (TextView) view2.findViewById(R.id.txtEmergencyView);
            this.mTvBuddyName = (TextView) view2.findViewById(R.id.tvBuddyName);
            this.mTvPeerNumber = (TextView) view2.findViewById(R.id.tvPeerNumber);
            this.mTvStatus = (TextView) view2.findViewById(R.id.tvStatus);
            this.mbtnListener = (ImageView) view2.findViewById(R.id.btnListenerCall);
            this.mtxtListener = (TextView) view2.findViewById(R.id.txtListenerCall);
            this.mtxtTimer = (Chronometer) view2.findViewById(R.id.txtTimer);
            this.mEmpViewTop = view2.findViewById(R.id.emergencyTopView);
            this.mView = view2.findViewById(R.id.btnClose);
            this.mbtnListener.setOnClickListener(this);
            this.mView.setOnClickListener(this);
            int i = getResources().getDisplayMetrics().heightPixels;
            float f = i / 1920.0f;
            this.mScale = Math.min(1.15f, Math.max(0.82f, f));
            ZMLog.i(TAG, "[initViewsSize],scale:%f,mScale:%f,heightPixels:%d,", Float.valueOf(f), Float.valueOf(this.mScale), Integer.valueOf(getResources().getDisplayMetrics().heightPixels));
            this.mEmpViewTop.getLayoutParams().height = (int) (getResources().getDimensionPixelSize(R.dimen.zm_sip_emergency_top_rect_height) * this.mScale);
            this.mEmergencyView.setTextSize(0, (int) (getResources().getDimensionPixelSize(R.dimen.zm_ui_kit_text_size_28sp) * this.mScale));
            ((ViewGroup.MarginLayoutParams) this.mTvBuddyName.getLayoutParams()).topMargin = (int) (getResources().getDimensionPixelSize(R.dimen.zm_margin_largest) * this.mScale);
            this.mTvBuddyName.setTextSize(0, (int) (getResources().getDimensionPixelSize(R.dimen.zm_ui_kit_text_size_24sp) * this.mScale));
            int dimensionPixelSize = (int) (getResources().getDimensionPixelSize(R.dimen.zm_ui_kit_text_size_16sp) * this.mScale);
            this.mE911Addr.setTextSize(0, dimensionPixelSize);
            this.mE911AddrTitle.setTextSize(0, dimensionPixelSize);
            // Filling is skipped when the fragment is not attached. A call item that has vanished
            // since hasCall closes the screen.
            if (isAdded()) {
                CmmSIPCallItem callItem = CmmSIPCallManager.getInstance().getCallItem(this.mCallId);
                if (callItem == null) {
                    dismiss();
                } else {
                    updateCallInfo(callItem);
                    PhoneProtos.CmmSIPCallEmergencyInfo emergencyInfo = callItem.getEmergencyInfo();
                    // The emergency info is fetched once and passed to both updates, so the
                    // address block and the status line come from the same snapshot.
                    updateEmergencyInfo(emergencyInfo);
                    updateCallStatus(callItem, emergencyInfo);
                }
            }
            // The announcement is scheduled only when spoken feedback is on. It reads
            // mEmergencyView's text 1500 ms later, after updateEmergencyInfo has set the title.
            if (ZmAccessibilityUtils.isSpokenFeedbackEnabled(getActivity())) {
                this.mEmergencyView.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // Announce the emergency title to the screen reader
                        AccessibilityManager accessibilityManager = (AccessibilityManager) SipIncomeEmergencyFragment.this.mEmergencyView.getContext().getSystemService("accessibility");
                        if (accessibilityManager != null) {
                            AccessibilityEvent obtain = AccessibilityEvent.obtain();
                            obtain.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                            obtain.getText().add(SipIncomeEmergencyFragment.this.mEmergencyView.getText());
                            obtain.setEnabled(SipIncomeEmergencyFragment.this.mEmergencyView.isEnabled());
                            obtain.setClassName(SipIncomeEmergencyFragment.this.mEmergencyView.getClass().getName());
                            obtain.setPackageName(SipIncomeEmergencyFragment.this.mEmergencyView.getContext().getPackageName());
                            accessibilityManager.sendAccessibilityEvent(obtain);
                        }
                    }
                }, 1500L);
            }
        } else {
            dismiss();
        }
        CmmSIPCallManager.getInstance();
        CmmSIPCallManager.addEventListener(this.mCallListener);
    }

    /**
     * Repeats the whole onViewCreated fill for the current "callID" argument without registering
     * the listener. It closes the screen when the call is gone or the view is missing.
     */
    private void refreshCallViews() {
        if (getArguments() != null) {
            this.mCallId = getArguments().getString("callID");
        }
        if (!CmmSIPCallManager.getInstance().hasCall(this.mCallId)) {
            dismiss();
        } else {
            View view = getView();
            if (view == null) {
                dismiss();
                return;
            }
            this.mE911Addr = (TextView) view.findViewById(R.id.txtE911Addr);
            this.mE911AddrTitle = (TextView) view.findViewById(R.id.txtE911AddrTitle);
            this.mEmergencyView = (TextView) view.findViewById(R.id.txtEmergencyView);
            this.mTvBuddyName = (TextView) view.findViewById(R.id.tvBuddyName);
            this.mTvPeerNumber = (TextView) view.findViewById(R.id.tvPeerNumber);
            this.mTvStatus = (TextView) view.findViewById(R.id.tvStatus);
            this.mbtnListener = (ImageView) view.findViewById(R.id.btnListenerCall);
            this.mtxtListener = (TextView) view.findViewById(R.id.txtListenerCall);
            this.mtxtTimer = (Chronometer) view.findViewById(R.id.txtTimer);
            this.mEmpViewTop = view.findViewById(R.id.emergencyTopView);
            this.mView = view.findViewById(R.id.btnClose);
            this.mbtnListener.setOnClickListener(this);
            this.mView.setOnClickListener(this);
            int i = getResources().getDisplayMetrics().heightPixels;
            float f = i / 1920.0f;
            this.mScale = Math.min(1.15f, Math.max(0.82f, f));
            ZMLog.i(TAG, "[initViewsSize],scale:%f,mScale:%f,heightPixels:%d,", Float.valueOf(f), Float.valueOf(this.mScale), Integer.valueOf(getResources().getDisplayMetrics().heightPixels));
            this.mEmpViewTop.getLayoutParams().height = (int) (getResources().getDimensionPixelSize(R.dimen.zm_sip_emergency_top_rect_height) * this.mScale);
            this.mEmergencyView.setTextSize(0, (int) (getResources().getDimensionPixelSize(R.dimen.zm_ui_kit_text_size_28sp) * this.mScale));
            ((ViewGroup.MarginLayoutParams) this.mTvBuddyName.getLayoutParams()).topMargin = (int) (getResources().getDimensionPixelSize(R.dimen.zm_margin_largest) * this.mScale);
            this.mTvBuddyName.setTextSize(0, (int) (getResources().getDimensionPixelSize(R.dimen.zm_ui_kit_text_size_24sp) * this.mScale));
            int dimensionPixelSize = (int) (getResources().getDimensionPixelSize(R.dimen.zm_ui_kit_text_size_16sp) * this.mScale);
            this.mE911Addr.setTextSize(0, dimensionPixelSize);
            this.mE911AddrTitle.setTextSize(0, dimensionPixelSize);
            if (isAdded()) {
                CmmSIPCallItem callItem = CmmSIPCallManager.getInstance().getCallItem(this.mCallId);
                if (callItem == null) {
                    dismiss();
                } else {
                    updateCallInfo(callItem);
                    PhoneProtos.CmmSIPCallEmergencyInfo emergencyInfo = callItem.getEmergencyInfo();
                    updateEmergencyInfo(emergencyInfo);
                    updateCallStatus(callItem, emergencyInfo);
                }
            }
            if (ZmAccessibilityUtils.isSpokenFeedbackEnabled(getActivity())) {
                this.mEmergencyView.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // Announce the emergency title to the screen reader
                        AccessibilityManager accessibilityManager = (AccessibilityManager) SipIncomeEmergencyFragment.this.mEmergencyView.getContext().getSystemService("accessibility");
                        if (accessibilityManager != null) {
                            AccessibilityEvent obtain = AccessibilityEvent.obtain();
                            obtain.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                            obtain.getText().add(SipIncomeEmergencyFragment.this.mEmergencyView.getText());
                            obtain.setEnabled(SipIncomeEmergencyFragment.this.mEmergencyView.isEnabled());
                            obtain.setClassName(SipIncomeEmergencyFragment.this.mEmergencyView.getClass().getName());
                            obtain.setPackageName(SipIncomeEmergencyFragment.this.mEmergencyView.getContext().getPackageName());
                            accessibilityManager.sendAccessibilityEvent(obtain);
                        }
                    }
                }, 1500L);
            }
        }
    }

    /**
     * Recomputes mScale from the display height and resizes the banner, texts and margin. The
     * views must already be bound, because none of them are null-checked here.
     */
    private void updateViewSize() {
        int i = getResources().getDisplayMetrics().heightPixels;
        float f = i / 1920.0f;
        this.mScale = Math.min(1.15f, Math.max(0.82f, f));
        ZMLog.i(TAG, "[initViewsSize],scale:%f,mScale:%f,heightPixels:%d,", Float.valueOf(f), Float.valueOf(this.mScale), Integer.valueOf(getResources().getDisplayMetrics().heightPixels));
        this.mEmpViewTop.getLayoutParams().height = (int) (getResources().getDimensionPixelSize(R.dimen.zm_sip_emergency_top_rect_height) * this.mScale);
        this.mEmergencyView.setTextSize(0, (int) (getResources().getDimensionPixelSize(R.dimen.zm_ui_kit_text_size_28sp) * this.mScale));
        ((ViewGroup.MarginLayoutParams) this.mTvBuddyName.getLayoutParams()).topMargin = (int) (getResources().getDimensionPixelSize(R.dimen.zm_margin_largest) * this.mScale);
        this.mTvBuddyName.setTextSize(0, (int) (getResources().getDimensionPixelSize(R.dimen.zm_ui_kit_text_size_24sp) * this.mScale));
        int dimensionPixelSize = (int) (getResources().getDimensionPixelSize(R.dimen.zm_ui_kit_text_size_16sp) * this.mScale);
        this.mE911Addr.setTextSize(0, dimensionPixelSize);
        this.mE911AddrTitle.setTextSize(0, dimensionPixelSize);
    }

    /**
     * Redraws caller info, emergency info and status in one pass with the same logic as
     * updateCallInfo, updateEmergencyInfo and updateCallStatus. Detached fragments are skipped,
     * and a missing call closes the screen.
     */
    private void refreshEmergencyInfo() {
        String phoneNumber;
        String emNationalNumber;
        if (!isAdded()) {
            return;
        }
        CmmSIPCallItem callItem = CmmSIPCallManager.getInstance().getCallItem(this.mCallId);
        if (callItem == null) {
            dismiss();
            return;
        }
        if (callItem != null) {
            TextView textView = this.mTvBuddyName;
            CmmSIPCallManager.getInstance();
            textView.setText(CmmSIPCallManager.getBuddyName(callItem));
            String phoneNumber2 = callItem.getPhoneNumber();
            if (TextUtils.isEmpty(phoneNumber2)) {
                phoneNumber = callItem.getDisplayName();
            } else {
                phoneNumber = phoneNumber2;
            }
            this.mTvPeerNumber.setText(phoneNumber);
            this.mTvPeerNumber.setContentDescription(TextUtils.isEmpty(this.mTvPeerNumber.getText()) ? "" : ZmStringUtils.digitJoin(this.mTvPeerNumber.getText().toString().split(""), ","));
        }
        PhoneProtos.CmmSIPCallEmergencyInfo emergencyInfo = callItem.getEmergencyInfo();
        // A null info only hides the address line here. updateCallStatus below then hides the
        // status text and the timer.
        if (emergencyInfo == null) {
            this.mE911Addr.setVisibility(View.GONE);
        } else {
            int emAddrType = emergencyInfo.getEmAddrType();
            CharSequence format = AddressFormatter.format(emergencyInfo.getEmAddr());
            if (format.length() <= 0 || (emAddrType != 1 && emAddrType != 0)) {
                this.mE911AddrTitle.setVisibility(View.VISIBLE);
                this.mE911AddrTitle.setText(getString(R.string.zm_sip_e911_no_addr_166977));
                this.mE911Addr.setVisibility(View.GONE);
            } else {
                TextView textView2 = this.mE911AddrTitle;
                if (textView2 != null) {
                    textView2.setText(emAddrType == 1 ? R.string.zm_sip_emergency_addr_detected_166817 : R.string.zm_sip_emergency_addr_static_166817);
                }
                this.mE911Addr.setText(format);
                this.mE911AddrTitle.setVisibility(View.VISIBLE);
                this.mE911Addr.setVisibility(View.VISIBLE);
            }
            boolean isMonitoring = CmmSIPCallManager.getInstance().isMonitoring();
            if (emergencyInfo.getEmSafetyTeamCallType() == 2) {
                if (isMonitoring) {
                    this.mbtnListener.setImageResource(R.drawable.zm_sip_end_listen);
                    this.mbtnListener.setContentDescription(getString(R.string.zm_sip_end_listen_166977));
                    this.mtxtListener.setText(R.string.zm_sip_end_listen_166977);
                } else {
                    this.mbtnListener.setImageResource(R.drawable.zm_sip_listen_call);
                    this.mbtnListener.setContentDescription(getString(R.string.zm_btn_sip_listen_131441));
                    this.mtxtListener.setText(R.string.zm_btn_sip_listen_131441);
                }
            } else if (isMonitoring) {
                this.mbtnListener.setImageResource(R.drawable.zm_sip_end_accept);
                this.mbtnListener.setContentDescription(getString(R.string.zm_sip_end_accept_61381));
                this.mtxtListener.setText(R.string.zm_sip_end_accept_61381);
            } else {
                this.mbtnListener.setImageResource(R.drawable.zm_sip_start_call);
                this.mbtnListener.setContentDescription(getString(R.string.zm_btn_accept_sip_61381));
                this.mtxtListener.setText(R.string.zm_btn_accept_sip_61381);
            }
            if (TextUtils.isEmpty(emergencyInfo.getEmNationalNumber())) {
                emNationalNumber = "";
            } else {
                emNationalNumber = emergencyInfo.getEmNationalNumber();
            }
            this.mEmergencyView.setText(getString(R.string.zm_sip_emergency_title_131441, new Object[]{emNationalNumber}));
            this.mEmergencyView.setContentDescription(getString(R.string.zm_sip_emergency_title_131441, new Object[]{ZmStringUtils.digitJoin(emNationalNumber.split(""), ",")}));
        }
        // The status runs last with the same info object, so the timer and label match the address
        // and button just drawn.
        updateCallStatus(callItem, emergencyInfo);
    }

    /**
     * Updates only the status line and timer for the current call, or closes the screen when the
     * call is gone.
     */
    private void refreshCallStatus() {
        if (!isAdded()) {
            return;
        }
        CmmSIPCallItem callItem = CmmSIPCallManager.getInstance().getCallItem(this.mCallId);
        if (callItem == null) {
            dismiss();
        } else {
            updateCallStatus(callItem, callItem.getEmergencyInfo());
        }
    }

    /**
     * On Android 6.0 (API 23) and later, recording must be granted at runtime. Without that
     * permission the request is made with code 111, and handlePermissionResult calls back into
     * this method once it is granted. With the permission, monitoring is started for the single
     * call id and then monitorCall is issued for it.
     */
    private void onMonitorClick() {
        ZMLog.i(TAG, "onBtnMonitorClick");
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission("android.permission.RECORD_AUDIO") != 0) {
            zm_requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 111);
            return;
        }
        CmmSIPCallManager.getInstance().startMonitor(new String[]{this.mCallId});
        CmmSIPCallManager.getInstance();
        CmmSIPCallManager.monitorCall(this.mCallId);
    }

    /**
     * Sends action type 6 for the call. This method does not close the screen itself; closing
     * happens through dismiss from the listener or from the refresh paths.
     */
    private void onCloseClick() {
        ZMLog.i(TAG, "onBtnCloseClick");
        CmmSIPCallManager.getInstance();
        CmmSIPCallManager.sendCallAction(this.mCallId, 6);
    }
}
