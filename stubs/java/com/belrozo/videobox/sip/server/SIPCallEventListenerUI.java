// Stand-in for the meeting SDK's calling engine (no registry serves it): the call events its listeners take.
package com.belrozo.videobox.sip.server;

import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.PhoneProtos;

import java.util.List;

import us.zoom.androidlib.util.IListener;

public final class SIPCallEventListenerUI {
    private SIPCallEventListenerUI() {
    }

    public interface CallEventListener extends IListener {
        void OnCallActionResult(String callId, int actionType, boolean success);

        void OnCallTerminate(String callId, int reason);

        void OnChangeBargeEmergencyCallStatus(String callId, long beginTime, int callType);

        void OnCallStatusUpdate(String callId, int status);

        void OnMergeCallResult(boolean success, String callId, String mergeCallId);

        void OnNewCallGenerate(String callId, int status);

        void OnUpdateIndicatorStatus(String callId, PhoneProtos.CmmIndicatorStatus status);

        void OnPBXFeatureOptionsChanged(List<PTAppProtos.CmmPBXFeatureOptionBit> options);

        void OnZPNSLoginStatus(int status);
    }

    public static class CallEventListener2 implements CallEventListener {
        public void OnCallActionResult(String callId, int actionType, boolean success) {
        }

        public void OnCallTerminate(String callId, int reason) {
        }

        public void OnChangeBargeEmergencyCallStatus(String callId, long beginTime, int callType) {
        }

        public void OnCallStatusUpdate(String callId, int status) {
        }

        public void OnMergeCallResult(boolean success, String callId, String mergeCallId) {
        }

        public void OnNewCallGenerate(String callId, int status) {
        }

        public void OnUpdateIndicatorStatus(String callId, PhoneProtos.CmmIndicatorStatus status) {
        }

        public void OnPBXFeatureOptionsChanged(List<PTAppProtos.CmmPBXFeatureOptionBit> options) {
        }

        public void OnZPNSLoginStatus(int status) {
        }
    }

    public static class SimpleSIPCallEventListener extends CallEventListener2 {
    }
}
