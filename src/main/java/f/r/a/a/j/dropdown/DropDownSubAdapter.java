/*
 * Lists strings as one-text rows in a drop-down panel, colouring the row at selectedIndex;
 * ArrayItemClickListener sets that index and refreshes the list when a row is picked.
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

public class DropDownSubAdapter extends BaseAdapter {
    public Context context;
    public List<String> items;
    /**
     * Defaults to 0, highlighting the first row at once; -1 leaves all rows unstyled.
     */
    public int selectedIndex = 0;

    public DropDownSubAdapter(Context context, List<String> items) {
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
        SubItemHolder holder = null;
        // Reuses a passed-in row and the holder kept in its tag; otherwise inflates a row, wraps
        // it in a SubItemHolder and tags it.
        if (convertView != null) {
            holder = (SubItemHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(2131427580, null);
            holder = new SubItemHolder(convertView);
            convertView.setTag(holder);
        }
        holder.titleView.setText(items.get(position));

        // At -1 no colours are set, so a reused row shows its previous styling.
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

    public static class SubItemHolder {
        public TextView titleView;

        public SubItemHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.text);
        }
    }
}
