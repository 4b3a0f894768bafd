/*
 * Shows department names in rows holding a single TextView, capped at six entries, with rows
 * reused through the ViewHolder.
 */
package app.city.reservation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.model.main.city.reservation.SectionBean;

import java.util.List;

public class SectionAdapter extends BaseAdapter {

    public Context context;
    public List<SectionBean> sections;

    /**
     * The list reference is stored as given, and its size is read again on each getCount call.
     */
    public SectionAdapter(Context context, List<SectionBean> sections) {
        this.context = context;
        this.sections = sections;
    }

    // 最多显示 6 个科室
    @Override
    public int getCount() {
        // With 9 sections this returns 6, so positions 6 to 8 are never requested. With 4 sections
        // it returns 4, and an empty list gives 0.
        return sections.size() <= 6 ? sections.size() : 6;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_section, null);
            holder.name = (TextView) convertView.findViewById(R.id.text_section);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions stay below getCount, so they only reach the first six list entries.
        holder.name.setText(sections.get(position).getSECTION_NAME());

        return convertView;
    }

    public class ViewHolder {
        public TextView name;
    }
}
