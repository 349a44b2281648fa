/*
 * Helpers that inspect an activity's window. screenshot draws the decor view into an ARGB bitmap
 * and writes it as PNG. shown forces a fixed 1080x1920 layout and joins the visible texts.
 * visibleTexts walks the view tree depth-first, collecting the non-empty text of every shown
 * TextView.
 */
package com.gallerex.elearning;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Helpers for looking at a screen under Robolectric (needs @GraphicsMode(NATIVE) for real pixels). */
public final class Screens {
    private Screens() {}

    /** Draws the window's decor view into a bitmap and writes it as PNG. */
    public static File screenshot(Activity activity, File out) throws IOException {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth(), h = root.getHeight();
        // A window that was never laid out has zero size and Bitmap.createBitmap can't take that,
        // so the view is measured and laid out at exactly 1080x1920 pixels first.
        if (w == 0 || h == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            w = root.getWidth(); h = root.getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return writePng(bitmap, out);
    }

    private static File writePng(Bitmap bitmap, File out) throws IOException {
        // The mkdirs result is ignored; if the folder still can't exist, the FileOutputStream
        // constructor throws instead.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }

    /** Lays the screen out again, as the next frame would, and returns its visible texts. */
    public static String shown(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The size is fixed whatever qualifiers are in use, and the layout is redone on every call
        // so texts changed since the last pass are placed.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return String.join("\n", visibleTexts(root));
    }

    /** Text of every visible TextView (Buttons included), in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        // isShown is false when this view or any ancestor isn't VISIBLE, so returning here skips
        // the whole hidden subtree.
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Each entry carries the view's simple class name, for example "Button: Save"; null or
            // empty texts add nothing.
            if (t != null && t.length() > 0) texts.add(v.getClass().getSimpleName() + ": " + t);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), texts);
        }
    }
}
