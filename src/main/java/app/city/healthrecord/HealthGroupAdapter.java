/*
 * Feeds an ExpandableListView with health check results: each GroupBean is a header, and each of
 * its ChildBean entries is a row of title and content. Headers show the group name, an arrow that
 * follows the expanded state and, when showCount is set, the number of children in green or red.
 * Row and header views are inflated once and reused through view holders kept in their tags. Ids
 * are positions, not stable, and no child row is selectable.
 */
package app.city.healthrecord;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.model.main.city.healthrecord.ChildBean;
import com.pingan.smartcity.iyixing.model.main.city.healthrecord.GroupBean;

import java.util.List;

/**
 * 健康档案检查结果适配器
 */
public class HealthGroupAdapter extends BaseExpandableListAdapter {

    public List<GroupBean> list;
    /**
     * Chosen at construction; when false, the count container is hidden on every header.
     */
    public boolean showCount;
    public Context context;

    public HealthGroupAdapter(List<GroupBean> list, boolean showcount, Context context) {
        this.list = list;
        this.context = context;
        this.showCount = showcount;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public class ChildViewHolder {
        public TextView titleView;
        public TextView contentView;
        public LinearLayout container;
    }

    public class GroupViewHolder {
        public TextView groupNameView;
        public ImageView arrowView;
        public TextView countView;
        public LinearLayout countContainer;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.childtem, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.top_left);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.top_right);
            viewHolder.container = (LinearLayout) convertView.findViewById(R.id.container);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        ChildBean leftBean = list.get(groupPosition).getChildren().get(childPosition);
        String leftTitle = leftBean.getTitle();
        String leftValue = leftBean.getContent();

        // Only a row whose title and content are both empty strings is hidden; a null title or
        // content is not equal to "", so such a row stays shown. The VISIBLE branch restores rows
        // recycled after being hidden.
        if ("".equals(leftTitle) && "".equals(leftValue)) {
            viewHolder.container.setVisibility(View.GONE);
        } else {
            viewHolder.container.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(leftTitle);
            viewHolder.contentView.setText(leftValue);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group must have a non-null children list; getGroupView also reads it for the count.
        return list.get(groupPosition).getChildren().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        final GroupViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.groupitem, null);
            viewHolder.groupNameView = (TextView) convertView.findViewById(R.id.group_name);
            viewHolder.arrowView = (ImageView) convertView.findViewById(R.id.arrow);
            viewHolder.countView = (TextView) convertView.findViewById(R.id.count);
            viewHolder.countContainer = (LinearLayout) convertView.findViewById(R.id.count_container);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        GroupBean group = list.get(groupPosition);
        viewHolder.groupNameView.setText(group.getGroupName());

        if (showCount) {
            viewHolder.countContainer.setVisibility(View.VISIBLE);
            int count = group.getChildren().size();
            // A single child titled "无" is shown as a count of 0 in green; any other list shows
            // its size in red. E.g. children ["无"] give a green "0", two children give a red "2",
            // and one child with another title gives a red "1".
            if (count == 1 && "无".equals(group.getChildren().get(0).getTitle())) {
                viewHolder.countView.setText(String.valueOf(0));
                viewHolder.countView.setTextColor(Color.parseColor("#00c89d"));
            } else {
                viewHolder.countView.setText("" + count);
                viewHolder.countView.setTextColor(Color.parseColor("#ff0000"));
            }
        } else {
            viewHolder.countContainer.setVisibility(View.GONE);
        }

        // The arrow is set on every bind from isExpanded, so a recycled header never keeps another
        // group's arrow.
        if (isExpanded) {
            viewHolder.arrowView.setImageResource(R.drawable.ic_arrow_down);
        } else {
            viewHolder.arrowView.setImageResource(R.drawable.ic_arrow_right);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which change when the list changes, so they are reported as
        // unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected, so taps on them are not reported as child clicks.
        return false;
    }

}
