// Stand-in for the meeting SDK's link helpers (no registry serves it): what kind of link a tapped text is, and opening a web link.
package com.belrozo.videobox.utils.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class LinkUtils {
    private LinkUtils() {
    }

    /** Emergency numbers go through the phone's own dialler. */
    public static boolean isNativeCallNumber(String text) {
        return text != null && text.matches("911|112|999");
    }

    /** A meeting number: 9 to 11 digits, spaces or dashes between. */
    public static boolean isMeetingNumber(String text) {
        return text != null && text.replaceAll("[ -]", "").matches("[0-9]{9,11}");
    }

    public static boolean isPhoneNumber(String text) {
        return text != null && text.matches("\\+?[0-9 ()-]{3,20}");
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
