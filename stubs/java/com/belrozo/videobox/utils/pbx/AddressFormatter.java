// Stand-in for the meeting SDK's phone-number helpers (no registry serves it): checking, comparing, showing and calling numbers.
package com.belrozo.videobox.utils.pbx;

import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.sip.server.CmmSIPCallItem;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;

import java.util.List;

public final class AddressFormatter {
    private static int lastCall;

    private AddressFormatter() {
    }

    public static boolean hasFeatureOption(List<PTAppProtos.CmmPBXFeatureOptionBit> options, long bit) {
        for (PTAppProtos.CmmPBXFeatureOptionBit option : options) {
            if (option.getBit() == bit) {
                return true;
            }
        }
        return false;
    }

    /** Digits, and a leading "+", only. */
    public static String normalizeNumber(String number) {
        return number == null ? null : number.replaceAll("(?!^\\+)[^0-9]", "");
    }

    /** 3 to 15 digits. */
    public static boolean isValidNumber(String number) {
        return number != null && normalizeNumber(number).matches("\\+?[0-9]{3,15}") && !number.matches(".*[A-Za-z].*");
    }

    public static boolean isSameNumber(String a, String b, boolean normalize) {
        if (a == null || b == null) {
            return a == b;
        }
        return normalize ? normalizeNumber(a).equals(normalizeNumber(b)) : a.equals(b);
    }

    /** Ten digits as (415) 555-0100; other numbers as they are. */
    public static String formatNumber(String number, boolean international) {
        String digits = normalizeNumber(number);
        return digits != null && digits.matches("[0-9]{10}")
                ? "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6) : number;
    }

    /** Starts a call to the number through the calling engine. */
    public static void callNumber(String number, String displayName) {
        CmmSIPCallManager.getInstance().addCall(new CmmSIPCallItem("call-" + (++lastCall), normalizeNumber(number), displayName));
    }
}
