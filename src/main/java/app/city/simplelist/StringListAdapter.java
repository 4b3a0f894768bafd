/*
 * Shows a plain list of strings, one text row per item. It inflates inflate_listitem_text once per
 * row view and keeps its text1 TextView in a StringViewHolder tag for reuse.
 */
package app.city.simplelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.R;

import java.util.List;

public class StringListAdapter extends BaseAdapter {
    public List<String> items;

    public Context context;

    public StringListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the string; callers read items directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final StringViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new StringViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.inflate_listitem_text, null);
            viewHolder.label = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (StringViewHolder) convertView.getTag();
        }

        // Set on every bind, so a recycled row never keeps another item's text.
        viewHolder.label.setText(items.get(position));

        return convertView;
    }

    public class StringViewHolder {
        public TextView label;
    }
}
