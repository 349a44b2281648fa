/*
 * Shows a row of call-indicator icons (peer-to-peer mode, encryption, HD and a three-level quality
 * icon) for the SIP call tracked in callId, plus a tap-to-open popup listing the same facts.
 * Call-event and network listeners, registered while the view is attached, funnel into updateUI.
 * updateUI first lets refreshMenu rebuild an open popup if the status changed, then reads a fresh
 * IndicatorStatus snapshot, applies it to the icons and stores it in lastStatus. The view hides
 * itself when the call is missing a data network, is in a status outside the accepted set, or has
 * nothing to show, and it reports each real visibility change to an optional listener.
 */
package com.belrozo.videobox.view.sip;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.belrozo.videobox.ptapp.PhoneProtos;
import com.belrozo.videobox.sip.server.CmmSIPCallItem;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.belrozo.videobox.sip.server.SIPCallEventListenerUI;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.NetworkStatusReceiver;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmNetworkUtils;
import us.zoom.androidlib.widget.ZMPopupMenu;
import us.zoom.androidlib.widget.ZMSimpleMenuItem;
import us.zoom.videomeetings.R;

public class SipCallIndicatorStatusView extends FrameLayout {
    private static final String TAG = "SipCallIndicatorStatusView";
    private View p2pIcon;
    private View encryptIcon;
    private View hdIcon;
    private ImageView qualityIcon;
    /**
     * Id of the call being displayed; set at construction and moved to the manager's current call
     * id whenever a status update or termination reports a different, non-null one.
     */
    private String callId;
    /**
     * popupMenu and adapter are created together in showPopupMenu and cleared together on dismiss,
     * so a later tap rebuilds the popup from the current lastStatus.
     */
    private ZMPopupMenu popupMenu;
    private SipIndicatorAdapter adapter;
    /**
     * Snapshot stored by the last updateUI that got past every hide check; it feeds the popup
     * items and is what refreshMenu compares against.
     */
    private IndicatorStatus lastStatus;
    private VisibilityChangedListener visibilityChangedListener;
    private SIPCallEventListenerUI.CallEventListener2 callEventListener = new SIPCallEventListenerUI.CallEventListener2() {
        @Override
        public final void OnCallStatusUpdate(String callID, int status) {
            super.OnCallStatusUpdate(callID, status);
            ZMLog.i(TAG, "[OnCallStatusUpdate],mCallId:%s,callId:%s,status:%d", callId, callID, status);
            // If the manager reports no current call, the old id is kept, so the view keeps
            // describing the previous call.
            String id = CmmSIPCallManager.getInstance().getCurrentCallId();
            if (id != null && !id.equals(callId)) {
                callId = id;
            }
            updateUI();
        }

        @Override
        public final void OnCallTerminate(String callId, int reason) {
            super.OnCallTerminate(callId, reason);
            String id = CmmSIPCallManager.getInstance().getCurrentCallId();
            if (id != null && !id.equals(SipCallIndicatorStatusView.this.callId)) {
                SipCallIndicatorStatusView.this.callId = id;
            }
            updateUI();
        }

        @Override
        public final void OnMergeCallResult(boolean success, String callId, String mergeCallId) {
            super.OnMergeCallResult(success, callId, mergeCallId);
            if (success) {
                updateUI();
            }
        }

        @Override
        public final void OnNewCallGenerate(String callId, int status) {
            super.OnNewCallGenerate(callId, status);
            // A new call makes the open popup stale, so it is closed rather than refreshed.
            dismissPopupMenu();
        }

        @Override
        public final void OnUpdateIndicatorStatus(String callId, PhoneProtos.CmmIndicatorStatus status) {
            super.OnUpdateIndicatorStatus(callId, status);
            ZMLog.i(TAG, "[OnUpdateIndicatorStatus],mCallId:%s,callId:%s", SipCallIndicatorStatusView.this.callId,
                    callId);
            // Updates for any other call are ignored, so a conference child's update only
            // refreshes the view when that child is itself the tracked call.
            if (!callId.equals(SipCallIndicatorStatusView.this.callId)) {
                return;
            }
            updateUI();
        }
    };
    NetworkStatusReceiver.SimpleNetworkStatusListener networkListener = new NetworkStatusReceiver.SimpleNetworkStatusListener() {
        @Override
        public void networkStatusChanged(boolean isActive, int iceNetworkType, final String networkName,
                                         boolean isInWWAN,
                                         int wwanNetworkType, final String wwanNetworkName) {
            super.networkStatusChanged(isActive, iceNetworkType, networkName, isInWWAN, wwanNetworkType,
                    wwanNetworkName);
            // Losing the data network hides the view and closes the popup through updateUI's
            // checks.
            updateUI();
        }
    };

    public SipCallIndicatorStatusView(Context context) {
        super(context);
        initView(context);
    }

    public SipCallIndicatorStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SipCallIndicatorStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SipCallIndicatorStatusView(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no inflater the icon fields stay null and no click handler or initial status is
        // set.
        if (inflater == null) {
            return;
        }

        View view = inflater.inflate(R.layout.zm_sip_call_indicator_status, this);
        p2pIcon = view.findViewById(R.id.ivSipCallP2p);
        hdIcon = view.findViewById(R.id.ivSipCallHd);
        encryptIcon = view.findViewById(R.id.ivSipCallEncrypt);
        qualityIcon = (ImageView) view.findViewById(R.id.ivSipCallQuality);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu();
            }
        });
        // The view starts on whatever call the manager considers current and draws it at once,
        // before any event arrives.
        callId = CmmSIPCallManager.getInstance().getCurrentCallId();
        updateUI();
    }

    private void applyStatus(IndicatorStatus status) {
        // Both feature checks run before any icon is touched, so when either fails the view is
        // hidden without changing the icons' own visibility.
        if (!CmmSIPCallManager.getInstance().isSipCallIndicatorSupported()) {
            setVisibility(GONE);
            return;
        }

        if (!CmmSIPCallManager.getInstance().isCallIndicatorEnabled()) {
            setVisibility(GONE);
            return;
        }

        // Counts hidden indicators out of four (mode, encryption, HD, quality); the whole view is
        // hidden only when all four are hidden, e.g. no P2P, no encryption, no HD and a negative
        // quality gives 4 and GONE, while quality 0 alone still shows the low icon.
        int disCount = 0;
        if (status.getCallMode() == 1) {
            p2pIcon.setVisibility(VISIBLE);
            p2pIcon.setContentDescription(getResources().getString(R.string.zm_sip_call_indicator_call_mode_p2p_127988));
        } else {
            p2pIcon.setVisibility(GONE);
            disCount++;
        }
        if (status.getHasEncrypt()) {
            encryptIcon.setVisibility(VISIBLE);
        } else {
            encryptIcon.setVisibility(GONE);
            disCount++;
        }
        if (status.getHasHd()) {
            hdIcon.setVisibility(VISIBLE);
        } else {
            hdIcon.setVisibility(GONE);
            disCount++;
        }

        float quality = status.getCallQuality();
        // Quality bands: [0,2) low, [2,4) average, 4 and above high; only a negative value hides
        // the icon, so a default of 0 from an empty snapshot shows as low.
        if (quality >= 0 && quality < 2) {
            qualityIcon.setImageResource(R.drawable.zm_ic_sip_call_indicator_quality_low);
            qualityIcon.setContentDescription(
                    getResources().getString(R.string.zm_sip_call_indicator_quality_127988,
                            getResources().getString(R.string.zm_sip_call_indicator_quality_low_127988)));
            qualityIcon.setVisibility(VISIBLE);
        } else if (quality >= 2 && quality < 4) {
            qualityIcon.setImageResource(R.drawable.zm_ic_sip_call_indicator_quality_ave);
            qualityIcon.setContentDescription(
                    getResources().getString(R.string.zm_sip_call_indicator_quality_127988,
                            getResources().getString(R.string.zm_sip_call_indicator_quality_average_127988)));
            qualityIcon.setVisibility(VISIBLE);
        } else if (quality >= 4) {
            qualityIcon.setImageResource(R.drawable.zm_ic_sip_call_indicator_quality_high);
            qualityIcon.setContentDescription(
                    getResources().getString(R.string.zm_sip_call_indicator_quality_127988,
                            getResources().getString(R.string.zm_sip_call_indicator_quality_high_127988)));
            qualityIcon.setVisibility(VISIBLE);
        } else {
            qualityIcon.setVisibility(GONE);
            disCount++;
        }
        setVisibility(disCount != 4 ? VISIBLE : GONE);
    }

    private boolean isValidCallStatus(int status) {
        ZMLog.i(TAG, "[validCallStatus],mCallId:%s,status:%d", callId, status);
        // call statuses in which the indicator is shown
        int[] validStatuses = new int[]{26, 28, 27, 31, 30, 34};
        boolean isValidStatus = false;
        // Linear scan over six accepted statuses; any other status makes updateUI hide the view
        // and refreshMenu close the popup.
        for (int i = 0; i < validStatuses.length; i++) {
            if (status == validStatuses[i]) {
                isValidStatus = true;
                break;
            }
        }
        return isValidStatus;
    }

    /**
     * Builds one popup row per indicator that applyStatus would show, using the same mode test and
     * quality bands, so popup and icons agree for the same snapshot; a negative quality adds no
     * row.
     */
    private List<ZMSimpleMenuItem> buildMenuItems(IndicatorStatus status) {
        List<ZMSimpleMenuItem> items = new ArrayList<>();
        ZMSimpleMenuItem item;
        if (status.getCallMode() == 1) {
            item = new ZMSimpleMenuItem(
                    getResources().getString(R.string.zm_sip_call_indicator_call_mode_p2p_127988),
                    getResources().getDrawable(R.drawable.zm_ic_sip_call_indicator_p2p));
            items.add(item);
        }

        if (status.getHasEncrypt()) {
            item = new ZMSimpleMenuItem(
                    getResources().getString(R.string.zm_lbl_encryption_gcm_155209),
                    getResources().getDrawable(R.drawable.zm_ic_sip_encryption));
            items.add(item);
        }

        if (status.getHasHd()) {
            item = new ZMSimpleMenuItem(
                    getResources().getString(R.string.zm_sip_call_indicator_hd_127988),
                    getResources().getDrawable(R.drawable.zm_ic_sip_call_indicator_hd));
            items.add(item);
        }

        float quality = status.getCallQuality();
        if (quality >= 0 && quality < 2) {
            item = new ZMSimpleMenuItem(
                    getResources().getString(R.string.zm_sip_call_indicator_quality_127988,
                            getResources().getString(R.string.zm_sip_call_indicator_quality_low_127988)),
                    getResources().getDrawable(R.drawable.zm_ic_sip_call_indicator_quality_low));
            items.add(item);
        } else if (quality >= 2 && quality < 4) {
            item = new ZMSimpleMenuItem(
                    getResources().getString(R.string.zm_sip_call_indicator_quality_127988,
                            getResources().getString(R.string.zm_sip_call_indicator_quality_average_127988)),
                    getResources().getDrawable(R.drawable.zm_ic_sip_call_indicator_quality_ave));
            items.add(item);
        } else if (quality >= 4) {
            item = new ZMSimpleMenuItem(
                    getResources().getString(R.string.zm_sip_call_indicator_quality_127988,
                            getResources().getString(R.string.zm_sip_call_indicator_quality_high_127988)),
                    getResources().getDrawable(R.drawable.zm_ic_sip_call_indicator_quality_high));
            items.add(item);
        }

        return items;
    }

    private void showPopupMenu() {
        // The popup is built lazily from lastStatus; before updateUI has stored one there is
        // nothing to list.
        if (lastStatus == null) {
            return;
        }
        if (popupMenu == null) {
            // The popup's rows come from lastStatus at the time it is first opened; later changes
            // reach it only through refreshMenu.
            adapter = new SipIndicatorAdapter(getContext(), true);
            adapter.addAll(buildMenuItems(lastStatus));
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null) {
                return;
            }
            View popView = inflater.inflate(R.layout.zm_sip_call_indicator_status_pop, null);
            // The context is cast to Activity, so this view must be hosted in an Activity context
            // or the cast throws.
            popupMenu = new ZMPopupMenu((Activity) getContext(), getContext(), popView, adapter,
                    SipCallIndicatorStatusView.this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
            popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clearing both references makes the next tap build a new popup instead of
                    // showing a dismissed one.
                    if (popupMenu != null) {
                        popupMenu = null;
                        adapter = null;
                    }
                }
            });
        }
        int[] location = new int[2];
        getLocationInWindow(location);
        // Anchors the popup below this view: for a view at window y=100 with a measured height of
        // 50, the y offset is 100 + 60 = 160.
        popupMenu.show(Gravity.TOP | Gravity.END, 0, location[1] + (int) (getMeasuredHeight() * 1.2f));
    }

    /**
     * Runs at the start of updateUI, before lastStatus is replaced, so the fresh snapshot is
     * compared with the one the popup was built from.
     */
    private void refreshMenu() {
        CmmSIPCallItem callItem = CmmSIPCallManager.getInstance().getCallItemByCallId(callId);
        if (callItem == null) {
            return;
        }
        if (!ZmNetworkUtils.hasDataNetwork(getContext())) {
            dismissPopupMenu();
            return;
        }

        if (!isValidCallStatus(callItem.getCallStatus())) {
            dismissPopupMenu();
            return;
        }
        // Beyond this point the popup exists and is showing, which only happens after
        // showPopupMenu found a stored lastStatus.
        if (popupMenu == null || !popupMenu.isShowing()) {
            return;
        }
        IndicatorStatus status = new IndicatorStatus(callId);
        // Any single differing field (mode, quality, encryption, HD) rebuilds the rows; an
        // unchanged snapshot leaves the adapter untouched.
        if (status.getCallMode() != lastStatus.getCallMode()) {
            updateMenu(status);
        } else if (status.getCallQuality() != lastStatus.getCallQuality()) {
            updateMenu(status);
        } else if (status.getHasEncrypt() != lastStatus.getHasEncrypt()) {
            updateMenu(status);
        } else if (status.getHasHd() != lastStatus.getHasHd()) {
            updateMenu(status);
        }
    }

    private void updateMenu(IndicatorStatus status) {
        if (adapter == null) {
            return;
        }

        // Clearing before adding replaces the rows instead of appending duplicates.
        adapter.clear();
        adapter.addAll(buildMenuItems(status));
        adapter.notifyDataSetChanged();
    }

    /**
     * Safe to call when no popup exists; it always leaves both references null.
     */
    final void dismissPopupMenu() {
        if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
        }
        popupMenu = null;
        adapter = null;
    }

    public final void updateUI() {
        // Order matters: refreshMenu must see the previous lastStatus, and lastStatus is only
        // replaced after every hide check passes, so a hidden view keeps its last snapshot.
        ZMLog.i(TAG, "[updateUI],mCallId:%s", callId);
        refreshMenu();
        CmmSIPCallItem callItem = CmmSIPCallManager.getInstance().getCallItemByCallId(callId);
        if (callItem == null) {
            return;
        }

        if (!ZmNetworkUtils.hasDataNetwork(getContext())) {
            setVisibility(GONE);
            return;
        }

        if (!isValidCallStatus(callItem.getCallStatus())) {
            setVisibility(GONE);
            return;
        }
        IndicatorStatus status = new IndicatorStatus(callId);
        applyStatus(status);
        lastStatus = status;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listeners are registered only while attached and removed on detach, where any open popup
        // is also closed.
        CmmSIPCallManager.getInstance().addCallEventListener(callEventListener);
        CmmSIPCallManager.getInstance().addNetworkStatusListener(networkListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        CmmSIPCallManager.getInstance().removeCallEventListener(callEventListener);
        CmmSIPCallManager.getInstance().removeNetworkStatusListener(networkListener);
        dismissPopupMenu();
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        int oldVisibility = getVisibility();
        super.setVisibility(visibility);
        // The listener fires only on a real change, so the repeated setVisibility calls from
        // updateUI and applyStatus do not notify it each time.
        if (visibility != oldVisibility) {
            if (visibilityChangedListener != null) {
                getId();
                visibilityChangedListener.onVisibilityChanged();
            }
        }

    }

    public void setVisibilityChangedListener(VisibilityChangedListener visibilityChangedListener) {
        this.visibilityChangedListener = visibilityChangedListener;
    }

    /**
     * Snapshot of one call's indicators taken at construction. If the call item or its indicator
     * status is missing, the defaults remain: quality 0, no HD, no encryption, mode -1. For a
     * conference whose mode is 0, each child found is merged in: quality is summed and later
     * averaged over count + 1, HD and encryption survive only if every merged child has them, and
     * mode stays 1 only while every merged child also reports 1. For example, a parent at 4 with
     * children at 3 and 2 gives 9 / 3 = 3, which falls in the average band.
     */
    private final class IndicatorStatus {
        private float callQuality;
        private boolean hasHd;
        private boolean hasEncrypt;
        private int callMode = -1;
        private String callId;

        public IndicatorStatus(String callId) {
            CmmSIPCallItem callItem = CmmSIPCallManager.getInstance().getCallItemByCallId(callId);
            if (callItem == null) {
                return;
            }

            PhoneProtos.CmmIndicatorStatus indicatorStatus = callItem.getIndicatorStatus();
            if (indicatorStatus == null) {
                return;
            }
            this.callQuality = indicatorStatus.getCallQuality();
            this.hasHd = indicatorStatus.getHasHdFlag();
            this.hasEncrypt = indicatorStatus.getHasEncryptFlag();
            this.callMode = indicatorStatus.getCallMode();
            if (callItem.isInConference() && callItem.getConfMode() == 0) {
                int count = callItem.getConferenceParticipantCount();
                for (int i = 0; i < count; i++) {
                    String childId = callItem.getConferenceParticipantCallId(i);
                    CmmSIPCallItem childCallItem = CmmSIPCallManager.getInstance().getCallItemByCallId(childId);
                    if (childCallItem == null) {
                        continue;
                    }

                    PhoneProtos.CmmIndicatorStatus childIndicatorStatus = childCallItem.getIndicatorStatus();
                    if (childIndicatorStatus == null) {
                        continue;
                    }
                    this.callQuality = this.callQuality + childIndicatorStatus.getCallQuality();
                    this.hasHd = this.hasHd & childIndicatorStatus.getHasHdFlag();
                    this.hasEncrypt = this.hasEncrypt & childIndicatorStatus.getHasEncryptFlag();
                    if (this.callMode == 1) {
                        this.callMode = childIndicatorStatus.getCallMode();
                    }
                }
                this.callQuality = this.callQuality / (count + 1);
            }

            // Without a data network the quality is forced to 0, which displays as the low band.
            if (!ZmNetworkUtils.hasDataNetwork(getContext())) {
                this.callQuality = 0;
            }
            this.callId = callId;
            ZMLog.i(TAG, toString());
        }

        public final float getCallQuality() {
            return callQuality;
        }

        public final boolean getHasHd() {
            return hasHd;
        }

        public final boolean getHasEncrypt() {
            return hasEncrypt;
        }

        public final int getCallMode() {
            return callMode;
        }

        @Override
        public final String toString() {
            return String.format("callId:%s,quality:%f,hd:%b,en:%b,mode:%d", this.callId,
                    this.callQuality, this.hasHd, this.hasEncrypt,
                    this.callMode);
        }
    }

}
