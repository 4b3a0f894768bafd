/*
 * Feeds a list view with one row per city information item, showing its source label and the day
 * it was created. getView reuses rows through the ViewHolder kept in each row's tag, and it
 * reformats the item's create time on every call. The list given to the constructor must therefore
 * stay indexable for every position below getCount.
 */
package app.city.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.model.main.city.CityInformation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class CityInfoAdapter extends BaseAdapter {

    public Context context;
    public List<CityInformation.CityInfomationItem> items;

    public CityInfoAdapter(Context context, List<CityInformation.CityInfomationItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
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
        String date = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_city_info, null);
            holder.label = (TextView) convertView.findViewById(R.id.text_info_label);
            holder.date = (TextView) convertView.findViewById(R.id.text_info_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The stored time is expected in the "yyyy-MM-dd HH:mm:ss" form, with seconds. Parsing it
        // with sf1 and formatting with sf2 keeps only the year-month-day part. A value that does
        // not match the pattern becomes an empty date instead of failing the row.
        SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sf2 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = sf2.format(sf1.parse(items.get(position).getCreateTime()));
        } catch (ParseException e) {
            e.printStackTrace();
            date = "";
        }

        holder.label.setText(items.get(position).getSourceLabel());
        holder.date.setText(date);

        return convertView;
    }

    public class ViewHolder {
        public TextView label;
        public TextView date;
    }
}
