/*
 * Handles a tap on a topic row in the subjects list. It reads the subject from the tapped group
 * and the topic from the tapped child, then opens VideosListAct with the course id, subject id,
 * subject name and topic as extras. Any failure along the way is logged and shown as a generic
 * error toast instead of crashing the screen.
 */
package com.gallerex.elearning.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.VideosListAct;
import com.gallerex.elearning.adapters.SubjectExpandableAdapter;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;

/**
 * A topic of a subject opens the subject's videos on that topic. The list answers request 100, so
 * a purchase asked for there brings the course back to its overview.
 */
class TopicClickListener implements ExpandableListView.OnChildClickListener {
    /**
     * Supplies the fragment's context, course id and host activity, so the fragment must still be
     * attached while clicks can arrive.
     */
    final SubjectsQueryCallback owner;

    TopicClickListener(SubjectsQueryCallback owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        try {
            SubjectExpandableAdapter adapter = (SubjectExpandableAdapter) parent.getExpandableListAdapter();
            ParseObject subject = adapter.getGroup(groupPosition);
            Intent intent = new Intent(owner.fragment.context, VideosListAct.class);
            intent.putExtra("courseId", owner.fragment.courseId);
            intent.putExtra("SubjectId", subject.getObjectId());
            intent.putExtra("SubjectName", subject.getString("SubjectName"));
            intent.putExtra("topic", adapter.getChild(groupPosition, childPosition));
            // The activity starts the screen, not the fragment, so the result reaches the
            // activity's onActivityResult. getActivity returns null once the fragment is detached,
            // and that case lands in the catch.
            owner.fragment.getActivity().startActivityForResult(intent, 100);
        } catch (Exception e) {
            LogUtils.logError(SubjectsFragment.TAG, "onChildClick e *==" + e);
            Toast.makeText(owner.fragment.context, owner.fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
        // Returns true even after a failure, so the list never handles the click itself.
        return true;
    }
}
