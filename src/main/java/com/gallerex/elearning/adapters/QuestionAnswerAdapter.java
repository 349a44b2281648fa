/*
 * Backs an ExpandableListView of question and answer pairs, where each ParseObject supplies a
 * group row with its "Question" text and exactly one child row with its "Answer" text. Group and
 * child views are recycled through holder objects kept as view tags, the child holder under the
 * institute_row layout id and the group holder as the plain tag, so the two kinds of row never
 * read each other's holder. The hosting Context must also implement ExpandListener.
 */
package com.gallerex.elearning.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.Marker;
import com.parse.ParseObject;

import java.util.HashMap;
import java.util.List;

public class QuestionAnswerAdapter extends BaseExpandableListAdapter implements Marker {
    private static final String TAG = "com.gallerex.elearning.a.T";

    private ChildHolder childHolder;
    private GroupHolder groupHolder;
    Context context;

    /**
     * Set from the context in the constructor; that cast sits outside any try, so a context that
     * does not implement ExpandListener makes the constructor throw ClassCastException.
     */
    ExpandListener listener;
    /**
     * Keyed by group position; getChildView adds a boolean array sized by getChildrenCount, so of
     * length 1, the first time a group's child is drawn and leaves existing entries as they are.
     */
    private HashMap<Integer, boolean[]> checkedState;
    List<ParseObject> items;
    /**
     * Same list object as items, so getChild(g, c) and getGroup(g) return the same ParseObject for
     * any c.
     */
    List<ParseObject> questions;
    int selectedGroup = -1, selectedChild = -1;

    public interface ExpandListener {
        void expandListener(int groupPosition);
    }

    public QuestionAnswerAdapter(Context context, List<ParseObject> groups) {
        this.context = context;
        this.items = groups;
        this.questions = groups;
        this.checkedState = new HashMap<>();
        this.listener = (ExpandListener) context;
    }

    public Object getChild(int groupPosition, int childPosition) {
        return questions.get(groupPosition);
    }

    public long getChildId(int i, int i2) {
        return 0;
    }

    /**
     * Reuses convertView when one is given and only replaces its text; the answer is read from the
     * group's own object because each question carries its answer. An exception is logged and
     * convertView is returned as it stands.
     */
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.institute_row, null);
                this.childHolder = new ChildHolder();
                this.childHolder.title = (TextView) convertView.findViewById(R.id.tvInstituteName);
                convertView.setTag(R.layout.institute_row, this.childHolder);
            } else {
                this.childHolder = (ChildHolder) convertView.getTag(R.layout.institute_row);
            }
            this.childHolder.title.setText(items.get(groupPosition).getString("Answer"));
            if (this.checkedState.containsKey(groupPosition)) {
                boolean[] checkedState = this.checkedState.get(groupPosition);
            } else {
                boolean[] checkedState = new boolean[getChildrenCount(groupPosition)];
                this.checkedState.put(groupPosition, checkedState);
            }
            return convertView;
        } catch (Exception e) {
            LogUtils.logError(TAG, "getChildView e *==" + e);
            return convertView;
        }
    }

    // every question has exactly one answer row
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    public ParseObject getGroup(int i) {
        return items.get(i);
    }

    public int getGroupCount() {
        return items.size();
    }

    /**
     * Group ids are simply positions, so they shift when the list order changes, and hasStableIds
     * returns false.
     */
    public long getGroupId(int i) {
        return (long) i;
    }

    /**
     * The arrow shows the minus drawable while the group is expanded and the plus drawable while
     * collapsed.
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.parent_item_view, null);
                this.groupHolder = new GroupHolder();
                this.groupHolder.title = (TextView) convertView.findViewById(R.id.studentName);
                this.groupHolder.arrow = (ImageView) convertView.findViewById(R.id.ivDropDown);
                convertView.setTag(this.groupHolder);
            } else {
                this.groupHolder = (GroupHolder) convertView.getTag();
            }
            this.groupHolder.title.setText(getGroup(groupPosition).getString("Question"));
            if (isExpanded) {
                this.groupHolder.arrow.setImageResource(R.drawable.minus);
            } else {
                this.groupHolder.arrow.setImageResource(R.drawable.plus);
            }
            return convertView;
        } catch (Exception e) {
            LogUtils.logError(TAG, "getGroupView e *==" + e);
            return convertView;
        }
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int i, int i2) {
        return true;
    }

    public final class ChildHolder {
        TextView title;

        public ChildHolder() {
        }
    }

    public final class GroupHolder {
        ImageView arrow;
        TextView title;

        public GroupHolder() {
        }
    }
}
