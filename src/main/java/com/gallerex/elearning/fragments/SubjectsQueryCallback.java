/*
 * Turns the subjects query result into SubjectsFragment's expandable list. When rows come back, it
 * sets a SubjectExpandableAdapter and the group-expand and child-click listeners. An empty result
 * replaces the list with the no-data message, and a query error only shows a toast. All of this is
 * skipped if the fragment is detached when the answer arrives.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.SubjectExpandableAdapter;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

/**
 * Shows the course's subjects in SubjectsFragment, or the no-data message.
 */
class SubjectsQueryCallback implements FindCallback<ParseObject> {
    final SubjectsFragment fragment;

    SubjectsQueryCallback(SubjectsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(List<ParseObject> subjects, ParseException e) {
        try {
            if (fragment.isAdded()) {
                // The progress bar is hidden whether the query returned rows or an error.
                fragment.progressBar.setVisibility(View.GONE);
                LogUtils.logInfo(SubjectsFragment.TAG, "O/P getSubjects e *==" + e);
                if (e == null) {
                    if (subjects.size() > 0) {
                        fragment.groupList.setAdapter(new SubjectExpandableAdapter(fragment.context, subjects));
                        // The listeners are attached only when there are subjects, and they
                        // receive this callback rather than the fragment.
                        fragment.groupList.setOnGroupExpandListener(new SingleGroupExpandListener(this));
                        fragment.groupList.setOnChildClickListener(new TopicClickListener(this));
                    } else {
                        fragment.groupList.setVisibility(View.GONE);
                        fragment.messageView.setVisibility(View.VISIBLE);
                        fragment.messageView.setText(fragment.getString(R.string.msg_no_data_found));
                    }
                } else {
                    Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            // The toast is skipped when the fragment is detached, because getString needs it to be
            // attached.
            if (fragment.isAdded()) {
                LogUtils.logInfo(SubjectsFragment.TAG, "getSubjects catch exc *== " + ex);
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
