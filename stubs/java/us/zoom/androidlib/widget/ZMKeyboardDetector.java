// Stand-in for the meeting SDK's support library (no registry serves it): a view that tells when the soft keyboard shows or hides (from the window's insets).
package us.zoom.androidlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

public class ZMKeyboardDetector extends View {
    private KeyboardListener listener;
    private boolean keyboardOpen;

    public ZMKeyboardDetector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public boolean isKeyboardOpen() {
        return keyboardOpen;
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        boolean open = insets.isVisible(WindowInsets.Type.ime());
        if (open != keyboardOpen) {
            keyboardOpen = open;
            if (listener != null) {
                if (open) {
                    listener.onKeyboardOpen();
                } else {
                    listener.onKeyboardClosed();
                }
            }
        }
        return super.onApplyWindowInsets(insets);
    }

    public interface KeyboardListener {
        void onKeyboardOpen();

        void onKeyboardClosed();
    }
}
