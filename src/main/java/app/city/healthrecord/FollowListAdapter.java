/*
 * Shows a health-record follow list, one row per FollowInfos with only its name. Each row's name
 * TextView is found once, kept in a FollowViewHolder stored as the row's tag, and reused when the
 * row view is recycled.
 */
package app.city.healthrecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.model.main.city.healthrecord.FollowInfos;

import java.util.ArrayList;

public class FollowListAdapter extends BaseAdapter {

    public ArrayList<FollowInfos> follows;

    public Context context;

    public FollowListAdapter(Context context, ArrayList<FollowInfos> items) {
        this.context = context;
        this.follows = items;
    }

    @Override
    public int getCount() {
        return follows.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getItemId, which returns the position, this returns the FollowInfos entry itself.
        return follows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FollowViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new FollowViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_listitem_follow, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FollowViewHolder) convertView.getTag();
        }

        // A null name shows as empty text, since TextView treats a null text as empty.
        String name = follows.get(position).getName();
        viewHolder.nameView.setText(name);

        return convertView;
    }

    public class FollowViewHolder {
        public TextView nameView;
    }
}
