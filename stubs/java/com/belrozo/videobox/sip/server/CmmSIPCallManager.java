// Stand-in for the meeting SDK's calling engine (no registry serves it): keeps the calls, the user's caller ids and the monitoring state, and tells its listeners what changed, on the main thread as the engine's callbacks come.
package com.belrozo.videobox.sip.server;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.PhoneProtos;
import com.belrozo.videobox.sip.SipBuddyHelper;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.NetworkStatusReceiver;

public class CmmSIPCallManager {
    private static final CmmSIPCallManager instance = new CmmSIPCallManager();
    private static final ListenerList listeners = new ListenerList();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /** The numbers the user may call and text from. */
    public static final List<String> callerIdNumbers = new ArrayList<>();

    public final Map<String, CmmSIPCallItem> calls = new LinkedHashMap<>();
    public String currentCallId;
    public boolean indicatorSupported = true;
    public boolean indicatorEnabled = true;
    private boolean monitoring;
    private NetworkStatusReceiver networkReceiver;
    private Context networkContext;

    public static CmmSIPCallManager getInstance() {
        return instance;
    }

    private static void raise(Consumer<SIPCallEventListenerUI.CallEventListener> event) {
        handler.post(() -> {
            for (IListener listener : listeners.getAll()) {
                event.accept((SIPCallEventListenerUI.CallEventListener) listener);
            }
        });
    }

    public static void addEventListener(SIPCallEventListenerUI.CallEventListener listener) {
        listeners.add(listener);
    }

    public static void removeEventListener(SIPCallEventListenerUI.CallEventListener listener) {
        listeners.remove(listener);
    }

    public static void addListener(SIPCallEventListenerUI.SimpleSIPCallEventListener listener) {
        addEventListener(listener);
    }

    public static void removeListener(SIPCallEventListenerUI.SimpleSIPCallEventListener listener) {
        removeEventListener(listener);
    }

    public void addCallEventListener(SIPCallEventListenerUI.CallEventListener2 listener) {
        addEventListener(listener);
    }

    public void removeCallEventListener(SIPCallEventListenerUI.CallEventListener2 listener) {
        removeEventListener(listener);
    }

    /** The caller's name: the call's own, the address book's for the number, or the number. */
    public static String getBuddyName(CmmSIPCallItem item) {
        if (!TextUtils.isEmpty(item.getDisplayName())) {
            return item.getDisplayName();
        }
        IMAddrBookItem contact = SipBuddyHelper.getAddrBookItemByNumber(item.getPhoneNumber());
        return contact != null ? contact.getScreenName() : item.getPhoneNumber();
    }

    public static long getElapsedSeconds(CmmSIPCallItem item) {
        return (System.currentTimeMillis() - item.startTime) / 1000;
    }

    public static List<String> getCallerIdNumbers() {
        return callerIdNumbers;
    }

    /** A new call becomes the current one. */
    public void addCall(CmmSIPCallItem item) {
        calls.put(item.callId, item);
        currentCallId = item.callId;
        raise(l -> l.OnNewCallGenerate(item.callId, item.callStatus));
    }

    /** The network's report on a call's quality. */
    public void updateIndicatorStatus(String callId, PhoneProtos.CmmIndicatorStatus status) {
        CmmSIPCallItem item = calls.get(callId);
        if (item != null) {
            item.indicatorStatus = status;
            raise(l -> l.OnUpdateIndicatorStatus(callId, status));
        }
    }

    /** The safety team's member joins an emergency call: talking begins now. */
    public static void monitorCall(String callId) {
        CmmSIPCallItem item = instance.calls.get(callId);
        if (item == null || item.emergencyInfo == null) {
            return;
        }
        item.emergencyInfo.emBegintime = System.currentTimeMillis() / 1000;
        raise(l -> l.OnChangeBargeEmergencyCallStatus(callId, item.emergencyInfo.emBegintime,
                item.emergencyInfo.getEmSafetyTeamCallType()));
    }

    /** The action is confirmed; action 6 (close) ends the call. */
    public static void sendCallAction(String callId, int action) {
        if (!instance.hasCall(callId)) {
            return;
        }
        raise(l -> l.OnCallActionResult(callId, action, true));
        if (action == 6) {
            instance.calls.remove(callId).callStatus = 15;
            instance.monitoring = false;
            if (callId.equals(instance.currentCallId)) {
                instance.currentCallId = instance.calls.isEmpty() ? null : instance.calls.keySet().iterator().next();
            }
            raise(l -> l.OnCallTerminate(callId, 0));
        }
    }

    public CmmSIPCallItem getCallItem(String callId) {
        return callId == null ? null : calls.get(callId);
    }

    public CmmSIPCallItem getCallItemByCallId(String callId) {
        return getCallItem(callId);
    }

    public boolean hasCall(String callId) {
        return getCallItem(callId) != null;
    }

    public boolean isMonitoring() {
        return monitoring;
    }

    public void startMonitor(String[] callIds) {
        monitoring = true;
    }

    public String getCurrentCallId() {
        return currentCallId;
    }

    public boolean isSipCallIndicatorSupported() {
        return indicatorSupported;
    }

    public boolean isCallIndicatorEnabled() {
        return indicatorEnabled;
    }

    /** Listens to the connectivity broadcast of the running app. */
    public void addNetworkStatusListener(NetworkStatusReceiver.SimpleNetworkStatusListener listener) {
        Context context = VideoBoxApplication.getGlobalContext();
        if (networkReceiver == null || networkContext != context) {
            networkReceiver = new NetworkStatusReceiver();
            networkContext = context;
            context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        networkReceiver.addListener(listener);
    }

    public void removeNetworkStatusListener(NetworkStatusReceiver.SimpleNetworkStatusListener listener) {
        if (networkReceiver != null) {
            networkReceiver.removeListener(listener);
        }
    }
}
