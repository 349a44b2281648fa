// Stand-in for the meeting SDK's support library (no registry serves it): clipboard, file names and opening files.
package us.zoom.androidlib.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

public final class ZmMimeTypeUtils {
    private ZmMimeTypeUtils() {
    }

    public static void copyText(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    private static Intent viewIntent(File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
    }

    public static boolean hasActivityToOpenFile(Context context, File file) {
        return viewIntent(file).resolveActivity(context.getPackageManager()) != null;
    }

    public static void openFile(Context context, File file) {
        context.startActivity(viewIntent(file));
    }

    /** Keeps the start and the end of a long name, with "..." between. */
    public static String getEllipsizeFileNameAtMiddle(String name, int maxLength) {
        if (name == null || name.length() <= maxLength) {
            return name;
        }
        int half = (maxLength - 3) / 2;
        return name.substring(0, half) + "..." + name.substring(name.length() - half);
    }
}
