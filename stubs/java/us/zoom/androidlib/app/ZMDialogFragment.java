// Stand-in for the meeting SDK's support library (no registry serves it): the base of its fragments, shown as a dialog or as a whole screen.
package us.zoom.androidlib.app;

import android.app.Dialog;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.util.EventTaskManager;

public class ZMDialogFragment extends DialogFragment implements IUIElement {
    private final EventTaskManager eventTaskManager = new EventTaskManager(this);

    public EventTaskManager getEventTaskManager() {
        return eventTaskManager;
    }

    public EventTaskManager getNonNullEventTaskManagerOrThrowException() {
        return eventTaskManager;
    }

    /** A dialog is dismissed; a fragment that is its screen's content closes the screen. */
    public void finishFragment(boolean animate) {
        if (getShowsDialog()) {
            super.dismiss();
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        eventTaskManager.setActive(true);
    }

    @Override
    public void onPause() {
        eventTaskManager.setActive(false);
        super.onPause();
    }

    public boolean allowsBackDismiss() {
        return false;
    }

    public int checkSelfPermission(String permission) {
        return ContextCompat.checkSelfPermission(requireContext(), permission);
    }

    public void zm_requestPermissions(String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }

    /** A dialog with nothing in it, for a fragment that has nothing to show. */
    public Dialog createEmptyDialog() {
        return new Dialog(requireContext());
    }
}
