/*
 * Shows modules as icon-and-name cells from the caller's list, reusing a view holder kept in each
 * row's tag. Each bind sets the module's local drawable as the icon's background. When the module
 * has a non-empty picture URL, it also loads that image into the same view, with the drawable id
 * as the default.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util4.AppUtilsKt;

import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityMainName;

import java.util.ArrayList;
import java.util.List;

public class ModuleAdapter extends BaseAdapter {

    public Context context = null;
    public List<ZjsyCityMainName> modules = new ArrayList<ZjsyCityMainName>();

    public ModuleAdapter(Context mContext, List<ZjsyCityMainName> mModule) {
        context = mContext;
        try {
            // The caller's list is stored by reference, not copied.
            modules = mModule;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // A null list given to the constructor makes this throw NullPointerException.
        return modules.size();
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
        ModuleViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.module_item, null);
            holder = new ModuleViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.module_item_name_text);
            holder.iconView = (ImageView) convertView.findViewById(R.id.module_item_img);
            convertView.setTag(holder);
        } else {
            holder = (ModuleViewHolder) convertView.getTag();
        }

        ZjsyCityMainName cityModule = modules.get(position);
        String title = cityModule.getName();
        int picId = cityModule.getPicId();
        String url = cityModule.getMoudlePicUrl();
        // The background is set on every bind, so a recycled cell never keeps the previous
        // module's drawable.
        holder.iconView.setBackgroundResource(picId);
        holder.nameView.setText(title);

        // Modules without a URL show only the local drawable.
        if (url!=null && !url.equals("")) {
            AppUtilsKt.loadImageOrDefault(holder.iconView, url, picId);
        }
        return convertView;
    }

    public class ModuleViewHolder {
        public ImageView iconView;
        public TextView nameView;
    }
}
