package app.city.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityMainName;

import java.util.List;

/**
 * Grid cells of the "my" tab's top block: the module name with its subtitle below.
 */
public class CityMainSubtitleAdapter extends BaseAdapter {

    public Context context;
    public List<ZjsyCityMainName> items;

    public CityMainSubtitleAdapter(Context context, List<ZjsyCityMainName> items) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ZjsyCityMainName item = items.get(position);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(pad, pad, pad, pad);
        TextView name = new TextView(context);
        name.setText(item.getName());
        name.setTextSize(16);
        name.setTextColor(Color.parseColor("#333333"));
        cell.addView(name);
        TextView subtitle = new TextView(context);
        subtitle.setText(item.getSubtitle());
        subtitle.setTextSize(12);
        subtitle.setTextColor(Color.parseColor("#999999"));
        cell.addView(subtitle);
        return cell;
    }
}
