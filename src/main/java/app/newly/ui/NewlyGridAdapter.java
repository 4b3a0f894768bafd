/*
 * Builds a grid of menu entries from a JSON array, keeping only entries whose menu_key maps to a
 * city module known to ZjsyApplication and copying that module's Android icon into each kept
 * entry. getView then shows the icon, show_name and an optional badge, and a click opens the
 * module for menu_key. Filtering happens once in the constructor, so entries added to the source
 * array later do not appear.
 */
package app.newly.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityModuleEntity;

import app.util4.AppUtilsKt;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewlyGridAdapter extends BaseAdapter {


    public JSONArray menus;

    public Context context;

    public NewlyGridAdapter(Context context, JSONArray menus) {

        this.context = context;
        // A fresh array holds only the accepted entries; the caller's array stays as it was, but
        // the accepted objects are shared and gain an icon key through put.
        this.menus = new JSONArray();

        // Any exception, such as a non-object element making optJSONObject return null, stops the
        // loop, keeping only the entries accepted before it.
        try {
            for (int i = 0; i < menus.length(); i++) {

                JSONObject menu = menus.optJSONObject(i);


                String menu_key = menus.optJSONObject(i).optString("menu_key");
                // optString yields "" for a missing key, so entries without menu_key are skipped
                // here.
                if (menu_key != null && !menu_key.equals("")) {

                    // only menus with a known city module are shown
                    ZjsyCityModuleEntity module = ZjsyApplication.instance.getCityModule(menu_key);
                    if (module != null) {

                        menu.put("icon", module.getAndroidIcon());

                        this.menus.put(menu);

                    }


                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getCount() {
        return menus.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_newly_module_item, null);
            holder = new ViewHolder();

            holder.icon = convertView.findViewById(R.id.icon1);
            holder.name = convertView.findViewById(R.id.name1);
            holder.badge = convertView.findViewById(R.id.badge1);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();

        }


        JSONObject menu = menus.optJSONObject(position);

        final String menu_key = menu.optString("menu_key");
        String show_name = menu.optString("show_name");
        String icon = menu.optString("icon");
        String dueTime = menu.optString("dueTime");

        AppUtilsKt.loadImageOrDefault(holder.icon, icon, R.drawable.app_v4_icon_logo);
        holder.name.setText(show_name);
        // the badge is shown until dueTime (in seconds) has passed
        try {
            if (dueTime != null && !dueTime.equals("")) {
                // dueTime is in seconds since the epoch: "90" becomes 90000 ms, long past, so the
                // badge is hidden; a non-numeric value throws, and the catch hides the badge too.
                long time = Long.parseLong(dueTime) * 1000;
                if (System.currentTimeMillis() < time) {
                    holder.badge.setVisibility(View.VISIBLE);
                } else {
                    holder.badge.setVisibility(View.GONE);
                }
            } else {
                holder.badge.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            holder.badge.setVisibility(View.GONE);
            e.printStackTrace();
        }


        // Set on every bind so a recycled row opens the key of the entry it now shows, not the one
        // it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUtilsKt.openModule(context, menu_key);

            }
        });


        return convertView;
    }


    public class ViewHolder {
        public ImageView icon;
        public TextView name;

        public ImageView badge;
    }

}
