/*
 * Collapses the previously expanded FAQ group in faqList whenever another group opens, and
 * remembers the new position.
 */
package com.gallerex.elearning.activities;

import android.widget.ExpandableListView;

class FaqGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final FaqCallback owner;

    /**
     * -1 means no group has been expanded through this listener yet.
     */
    int expandedGroup = -1;

    FaqGroupExpandListener(FaqCallback faqCallback) {
        owner = faqCallback;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        if(groupPosition!=expandedGroup){
            owner.owner.faqList.collapseGroup(expandedGroup);
        }
        expandedGroup = groupPosition;
    }

}
