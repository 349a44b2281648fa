// Stand-in for the meeting SDK's support library (no registry serves it): sending a text to numbers, here through the phone's messaging app.
package us.zoom.androidlib.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentManager;

public class ZMSendMessageFragment {
    public static void show(Activity activity, FragmentManager fm, String[] emails, String[] numbers, String subject,
                            String text, String html, Uri stream, String type, int mode) {
        if (activity == null || numbers == null) {
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + String.join(";", numbers))));
    }
}
