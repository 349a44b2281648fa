// Stand-in for the meeting SDK's address formatting (no registry serves it): an emergency address on one line.
package com.belrozo.videobox.utils.format;

import android.text.TextUtils;

import com.belrozo.videobox.ptapp.PhoneProtos;

import java.util.ArrayList;
import java.util.List;

public final class AddressFormatter {
    private AddressFormatter() {
    }

    /** "street, city, state zip"; empty without an address. */
    public static CharSequence format(PhoneProtos.EmergencyAddress address) {
        if (address == null) {
            return "";
        }
        List<String> parts = new ArrayList<>();
        for (String part : new String[]{address.street, address.city, TextUtils.isEmpty(address.zip) ? address.state : address.state + " " + address.zip}) {
            if (!TextUtils.isEmpty(part)) {
                parts.add(part.trim());
            }
        }
        return TextUtils.join(", ", parts);
    }
}
