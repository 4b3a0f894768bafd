/*
 * Renders strings as text rows in a drop-down panel and marks the row at selectedIndex;
 * AdapterItemClickListener moves that mark and refreshes the list when a row is chosen.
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

public class TextListAdapter extends BaseAdapter {
    public Context context;
    public List<String> items;
    /**
     * Begins at 0, so the first row starts marked; -1 disables marking.
     */
    public int selectedIndex = 0;

    public TextListAdapter(Context context, List<String> items) {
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
        TextItemHolder holder = null;
        // Recycles rows through the TextItemHolder stored in each view's tag, inflating and
        // tagging a new row only when convertView is null.
        if (convertView != null) {
            holder = (TextItemHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(2131427579, null);
            holder = new TextItemHolder(convertView);
            convertView.setTag(holder);
        }
        holder.titleView.setText(items.get(position));

        // Selected and unselected rows use drawable backgrounds; at -1 a recycled row keeps its
        // old look.
        if (selectedIndex != -1) {
            if (selectedIndex == position) {
                holder.titleView.setTextColor(context.getResources().getColor(2131034160));
                holder.titleView.setBackgroundResource(2131165489);
            } else {
                holder.titleView.setTextColor(context.getResources().getColor(2131034262));
                holder.titleView.setBackgroundResource(2131166193);
            }
        }
        return convertView;
    }

    public static class TextItemHolder {
        public TextView titleView;

        public TextItemHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.text);
        }
    }
}
