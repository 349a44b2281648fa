/*
 * Handles the end of a bookmark save. It hides the fragment's loading dialog first. On success it
 * updates the test activity's bookmark state and icon, removes the fragment and shows a success
 * toast; on failure it shows an error toast. An exception inside the handler is caught and
 * reported with an error toast when a context is still held.
 */
package com.gallerex.elearning.fragments;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.TestAct;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseException;
import com.parse.SaveCallback;

class BookmarkSaveCallback implements SaveCallback {
    final BookmarkFolderFragment fragment;

    BookmarkSaveCallback(BookmarkFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(ParseException e) {
        try {
            fragment.loadingDialog.hideProgress();
            LogUtils.logInfo(BookmarkFolderFragment.TAG, "O/P addBookMarkQuestion  ParseException *==" + e);
            if (e == null) {
                // On success the test marks the question as bookmarked, and a fragment
                // transaction on this fragment runs before the success toast.
                TestAct testAct = (TestAct) fragment.getActivity();
                // Stops when there is no activity or the fragment has left it, so no activity
                // state or fragment manager is touched after detachment.
                if (testAct == null || !fragment.isAdded()) return;
                // Records the index one below currentQuestionNo; question 3, for example, is
                // stored as 2.
                testAct.bookmarkedIndexes.add(testAct.currentQuestionNo - 1);
                testAct.bookmarkIcon.setImageResource(R.drawable.ic_bookmarked_star);
                androidx.fragment.app.FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
                ft.remove(fragment);
                ft.commit();
                LogUtils.logInfo(BookmarkFolderFragment.TAG, "addBookMarkQuestion done *==");
                Toast.makeText(
                        fragment.context,
                        fragment.getString(R.string.msg_ques_bookmark_success),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e1) {
            // The context can be null here, so the toast is skipped instead of letting the handler
            // throw again.
            if (fragment.context != null)
                Toast.makeText(fragment.context, fragment.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            LogUtils.logInfo(BookmarkFolderFragment.TAG, " O/P addBookMarkQuestion  catch ex *== " + e1);
        }
    }
}
