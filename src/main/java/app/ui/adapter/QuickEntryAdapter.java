/*
 * Builds a fixed six-slot row of quick entry icons from the first main modules. The constructor
 * turns each module into a small JSON item with url, title and an added flag, pads missing slots
 * with empty items, and counts modules with a non-empty title in addedCount. getView draws slots 0
 * to 4 as module icons and slot 5 as the add button, whose visibility depends on addedCount.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.util4.AppUtilsKt;

import com.ixlavik.intelligenceportal.IpApplication;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityMainName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Main menu
 */
public class QuickEntryAdapter extends BaseAdapter {

    public Context context = null;
    public List<JSONObject> items = new ArrayList<JSONObject>();

    /**
     * Counts non-empty titles among up to six modules, including the module in slot 5, which
     * getView never draws as a module.
     */
    public int addedCount = 0;

    public QuickEntryAdapter(Context mContext, List<ZjsyCityMainName> modulesMain) {
        context = mContext;
        try {
            items = new ArrayList<JSONObject>();
            // Yields six items unless an exception stops the loop; a null modulesMain throws on
            // size, is caught and leaves items empty, so getCount returns 0.
            for(int i=0;i<6;i++){
                JSONObject item = new JSONObject();
                if (i < modulesMain.size()) {
                    ZjsyCityMainName cityModule = modulesMain.get(i);
                    String title = cityModule.getName();
                    String id = cityModule.getKey();
                    String url = cityModule.getMoudlePicUrl();
                    // Concatenation turns a null URL or title into the text "null"; a module with
                    // a null title stores "null" but is not counted in addedCount.
                    item.put("url", "" + url);
                    item.put("title", "" + title);
                    // added is true for every slot, padding included, and no code in this class
                    // reads it.
                    item.put("added", true);
                    items.add(item);
                    if (title != null && !title.equals("")) {
                        addedCount +=1;
                    }
                } else {
                    item.put("url", "");
                    item.put("title", "");
                    item.put("added", true);
                    items.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int id) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getCount() == 0) {
            return new LinearLayout(context);
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        QuickEntryViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shape_quick_entry_item, null);
            holder = new QuickEntryViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.entry_icon_img);
            convertView.setTag(holder);
        } else {
            holder = (QuickEntryViewHolder)convertView.getTag();
        }

        // With four titled modules, addedCount is 4 and the add icon stays invisible; from five
        // on, it shows.
        if (position == 5) {
            // 最后一格为添加按钮，模块不足5个时隐藏
            Drawable drawable = ContextCompat.getDrawable(IpApplication.getInstance(), R.drawable.main_menu_add_icon);
            holder.icon.setBackground(drawable);
            if(addedCount < 5) {
                holder.icon.setVisibility(View.INVISIBLE);
            } else {
                holder.icon.setVisibility(View.VISIBLE);
            }
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            // Clears the add-icon background and restores the visibility that a recycled slot-5
            // view may carry.
            holder.icon.setBackground(null);
            JSONObject item = items.get(position);
            String url = item.optString("url");

            // Padding slots pass an empty URL to loadImage along with the placeholder drawable.
            AppUtilsKt.loadImage(holder.icon, url, R.drawable.placeholder);
        }

        return convertView;
    }
    public class QuickEntryViewHolder {
        public ImageView icon;
    }

}
