/*
 * Shows strings as single-text rows for the drop-down menu and highlights the row at
 * selectedIndex; ListSelectListener updates that index and refreshes the list on a tap.
 */
package f.r.a.a.j.dropdown;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.umeng.cconfig.R;

import java.util.List;

public class DropDownListAdapter extends BaseAdapter {
    public Context context;
    public List<String> items;
    /**
     * Starts at 0, so the first row is highlighted before any choice; -1 turns highlighting off.
     */
    public int selectedIndex = 0;

    public DropDownListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DropDownItemHolder holder = null;
        // A convertView carries its holder in its tag; a new row is inflated, given a holder and
        // tagged only when none is passed in.
        if (convertView != null) {
            holder = (DropDownItemHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(2131427596, null);
            holder = new DropDownItemHolder(convertView);
            convertView.setTag(holder);
        }
        holder.titleView.setText(items.get(position));

        // With selectedIndex -1 neither branch runs, so a recycled row keeps whatever colours it
        // last had.
        if (selectedIndex != -1) {
            if (selectedIndex == position) {
                holder.titleView.setTextColor(context.getResources().getColor(2131034160));
                holder.titleView.setBackgroundResource(2131034251);
            } else {
                holder.titleView.setTextColor(context.getResources().getColor(2131034262));
                holder.titleView.setBackgroundResource(2131034695);
            }
        }
        return convertView;
    }

    public static class DropDownItemHolder {
        public TextView titleView;

        public DropDownItemHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.text);
        }
    }
}
