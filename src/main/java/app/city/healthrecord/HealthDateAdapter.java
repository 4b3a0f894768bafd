/*
 * Lists health-record check dates with exactly one marked selected, and reports each tap to
 * listener. The selection lives in two places that must agree: each Healthdate's selected flag,
 * which getView uses to draw the indicator, and selectedIndex. A tap on another row clears the old
 * row's on-screen indicator directly, moves both flag and index, then calls listener, which must
 * be set before the first tap.
 */
package app.city.healthrecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.model.main.city.healthrecord.Healthdate;

import java.util.ArrayList;

/**
 * 健康档案检查日期适配器
 */
public class HealthDateAdapter extends BaseAdapter {
    public ArrayList<Healthdate> dates;

    public Context context;

    public ListView listView;

    public int selectedIndex = -1;

    /**
     * date must be a valid index into items; an empty list or an out-of-range date makes dates.get
     * throw. All flags are cleared first, so after the scan selectedIndex equals date.
     */
    public HealthDateAdapter(Context context, ArrayList<Healthdate> items, ListView mainListView, int date) {
        this.context = context;
        this.dates = items;
        for (int i = 0; i < items.size(); i++) {
            dates.get(i).setSelected(false);
        }
        dates.get(date).setSelected(true);

        for (int i = 0; i < dates.size(); i++) {
            if (dates.get(i).isSelected()) {
                this.selectedIndex = i;
            }
        }

        this.listView = mainListView;
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DateViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new DateViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_listitem_checkdate, null);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.check_date);
            viewHolder.indicator = (ImageView) convertView.findViewById(R.id.indicator);
            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.date_container);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DateViewHolder) convertView.getTag();
        }

        viewHolder.dateView.setText(dates.get(position).getDate());
        viewHolder.indicator.setSelected(dates.get(position).isSelected());

        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the row already selected changes nothing but still reports it to
                // listener.
                if (position != selectedIndex) {
                    int firstPosition = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount(); // This is the same as child #0  
                    int wantedChild = selectedIndex - firstPosition;
                    int lastPosition = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
                    // Say, first visible position is 8, you want position 10, wantedChild will now be 2  
                    // So that means your view is child #2 in the ViewGroup:  
                    if (selectedIndex >= firstPosition && selectedIndex <= lastPosition) {
                        DateViewHolder viewHolder = (DateViewHolder) listView.getChildAt(wantedChild).getTag();
                        viewHolder.indicator.setSelected(false);
                    }
                    dates.get(selectedIndex).setSelected(false);
                    // Here viewHolder is the tapped row's holder captured from getView, not the
                    // one read inside the if.
                    viewHolder.indicator.setSelected(true);
                    dates.get(position).setSelected(true);
                    selectedIndex = position;
                }

                lastSelected = selectedIndex;
                listener.onDateSelected(lastSelected);
            }
        });
        return convertView;
    }

    public OnDateSelectedListener listener;

    /**
     * Set to selectedIndex on every tap before listener is called.
     */
    public int lastSelected;

    public class DateViewHolder {
        public TextView dateView;
        public ImageView indicator;
        public RelativeLayout container;
    }

    public interface OnDateSelectedListener {
        void onDateSelected(int position);
    }
}
