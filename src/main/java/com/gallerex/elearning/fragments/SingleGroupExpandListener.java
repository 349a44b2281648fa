/*
 * Keeps at most one group of the subjects ExpandableListView open. Each time a group expands, the
 * listener collapses the previously remembered group and then remembers the new one. For example,
 * expanding group 2 and then group 5 collapses group 2 and stores 5; expanding 5 again collapses
 * nothing.
 */
package com.gallerex.elearning.fragments;

import android.widget.ExpandableListView;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class SingleGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final SubjectsQueryCallback owner;
    /**
     * The value -1 means no group has been expanded yet.
     */
    int lastExpandedGroup;

    SingleGroupExpandListener(SubjectsQueryCallback callback) {
        owner = callback;
        lastExpandedGroup = -1;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        try {
            LogUtils.logInfo(SubjectsFragment.TAG, "onGroupExpand*== ");
            // keep only one group expanded at a time
            if (groupPosition != lastExpandedGroup) {
                owner.fragment.groupList.collapseGroup(lastExpandedGroup);
            }
            lastExpandedGroup = groupPosition;
        } catch (Exception e) {
            // The error is reported only while the fragment is attached, because getString fails
            // on a detached fragment.
            if (owner.fragment.isAdded()) {
                LogUtils.logInfo(SubjectsFragment.TAG, "onGroupExpand catch exc *== " + e);
                Toast.makeText(owner.fragment.context, owner.fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
