// Stand-in for the meeting SDK's app engine (no registry serves it): the user's policy flags by id (287 = the forced waiting-room tip was closed).
package com.belrozo.videobox.util;

import java.util.HashMap;
import java.util.Map;

public class ZMPolicyDataHelper {
    private static final ZMPolicyDataHelper instance = new ZMPolicyDataHelper();
    private final Map<Integer, Boolean> policies = new HashMap<>();

    public static ZMPolicyDataHelper getInstance() {
        return instance;
    }

    public void setPolicy(int id, boolean value) {
        policies.put(id, value);
    }

    /** A policy never set reads as a successful false. */
    public BooleanQueryResult queryPolicy(int id) {
        Boolean value = policies.get(id);
        return new BooleanQueryResult(true, value != null && value);
    }

    public static class BooleanQueryResult {
        private final boolean success;
        private final boolean result;

        BooleanQueryResult(boolean success, boolean result) {
            this.success = success;
            this.result = result;
        }

        public boolean isSuccess() {
            return success;
        }

        public boolean getResult() {
            return result;
        }
    }
}
