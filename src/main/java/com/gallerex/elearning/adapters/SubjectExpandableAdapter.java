/*
 * Backs an ExpandableListView of subjects: each ParseObject in groups is a group row showing its
 * logo, SubjectName and SubjectDesc, and each entry of its "Topics" list is a child row showing
 * that entry's text. getChildrenCount and getChild both read the same "Topics" list, so the child
 * count and the child text stay in step, and they fall back to 0 or an empty string when the list
 * is missing or a lookup fails. Views are recycled through holders kept as view tags, the child
 * holder under the item_child_topic layout id and the group holder as the plain tag.
 */
package com.gallerex.elearning.adapters;

import android.content.Context;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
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

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;


public class SubjectExpandableAdapter extends BaseExpandableListAdapter implements Marker {
    private static final String TAG = "com.gallerex.elearning.a.S";

    private ChildHolder childHolder;
    Context context;
    List<ParseObject> groups;
    private GroupHolder groupHolder;
    /**
     * Keyed by group position; getChildView stores a boolean array with one slot per topic the
     * first time any child of that group is drawn.
     */
    private HashMap<Integer, boolean[]> checkedState;
    SimpleDateFormat dateFormat;

    public SubjectExpandableAdapter(Context context, List<ParseObject> groups) {
        this.context = context;
        this.groups = groups;
        checkedState = new HashMap<>();
        dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
    }

    /**
     * Returns "" when the group object is null, has no "Topics" key, its topic data is not
     * fetched, or the list is empty; otherwise the entry's toString. An out-of-range childPosition
     * throws inside the try and also becomes "". For example Topics ["Algebra", "Geometry"] with
     * childPosition 1 gives "Geometry".
     */
    public String getChild(int groupPosition, int childPosition) {
        try {
            ParseObject parseObject = getGroup(groupPosition);
            String topic = "";
            if (!(parseObject == null || !parseObject.has("Topics") || !parseObject.isDataAvailable("Topics"))) {
                List topics = parseObject.getList("Topics");
                if (topics != null && topics.size() > 0) {
                    topic = topics.get(childPosition).toString();
                }
            }
            return topic;
        } catch (Exception e) {
            LogUtils.logError(TAG, "getChild e *==" + e);
            return "";
        }
    }

    public long getChildId(int i, int i2) {
        return 0;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_child_topic, null);
                this.childHolder = new ChildHolder();
                this.childHolder.title = (TextView) convertView.findViewById(R.id.tvTopic);
                convertView.setTag(R.layout.item_child_topic, this.childHolder);
            } else {
                this.childHolder = (ChildHolder) convertView.getTag(R.layout.item_child_topic);
            }
            String topic = getChild(groupPosition, childPosition);
            if (!topic.isEmpty()) {
                this.childHolder.title.setText(topic);
            }
            // The array length is taken from getChildrenCount at first draw; an existing entry is
            // never resized if the group's Topics list later changes.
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

    /**
     * Counts the entries of the group's "Topics" list, so a group with ["Algebra", "Geometry"]
     * reports 2. A null or empty list gives 0, and an exception such as an out-of-range group
     * position is logged and also gives 0, so the group shows no children.
     */
    public int getChildrenCount(int groupPosition) {
        int count;
        try {
            List topicsList = getGroup(groupPosition).getList("Topics");
            if (topicsList == null || topicsList.size() <= 0) {
                count = 0;
            } else {
                count = topicsList.size();
            }
            return count;
        } catch (Exception e) {
            LogUtils.logError(TAG, "getChildrenCount e *==" + e);
            return 0;
        }
    }

    public ParseObject getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public long getGroupId(int i) {
        return (long) i;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_subject, null);
                this.groupHolder = new GroupHolder();
                this.groupHolder.logo = (ImageView) convertView.findViewById(R.id.ivSubLogo);
                this.groupHolder.arrow = (ImageView) convertView.findViewById(R.id.ivRightArrow);
                this.groupHolder.subject = (TextView) convertView.findViewById(R.id.tvSubject);
                this.groupHolder.description = (TextView) convertView.findViewById(R.id.tvDesc);
                this.groupHolder.card = (androidx.cardview.widget.CardView) convertView.findViewById(R.id.cvSubject);
                convertView.setTag(this.groupHolder);
            } else {
                this.groupHolder = (GroupHolder) convertView.getTag();
            }
            ParseObject currentGroup = getGroup(groupPosition);
            String logo = currentGroup.getString("SubjectLogo");
            // Picasso rejects an empty path string, so a missing or empty SubjectLogo is passed as
            // null, which shows the app_logo placeholder instead of an image.
            RequestCreator imageRequest = Picasso.with(context).load(logo == null || logo.isEmpty() ? null : logo);
            // The placeholder also shows while a real logo is still loading.
            imageRequest.placeholder(R.drawable.app_logo);
            imageRequest.into(this.groupHolder.logo);
            this.groupHolder.subject.setText(currentGroup.getString("SubjectName"));
            this.groupHolder.description.setText(currentGroup.getString("SubjectDesc"));
            // Down arrow while expanded, right arrow while collapsed.
            if (isExpanded) {
                this.groupHolder.arrow.setImageResource(R.drawable.ic_down_arrow_black);
            } else {
                this.groupHolder.arrow.setImageResource(R.drawable.ic_right_arrow_black);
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
        TextView description;
        ImageView logo;
        TextView subject;
        androidx.cardview.widget.CardView card;


        public GroupHolder() {
        }
    }
}
