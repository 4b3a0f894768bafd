/*
 * Grid adapter for module tiles that can be reordered. The ReorderListener callbacks move an entry
 * within modules (and within moduleNames when that list is filled) and mark one position as
 * selected, which getView renders invisible. The editing and isMainPage flags decide which overlay
 * images each tile shows. On the main page an editing tile shows only a delete mark. On the other
 * page an editing tile shows as selected or unselected depending on whether its key appears in
 * allInfo's grid module list.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.grid.anim.ReorderListener;

import app.util4.AppUtilsKt;

import com.pingan.smartcity.iyixing.model.main.city.AllInfo;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityMainName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GridModuleAdapter extends BaseAdapter implements ReorderListener {

    public Context context = null;
    /**
     * The constructor stores the caller's list itself, so reorders here change that list too.
     */
    public List<ZjsyCityMainName> modules = new ArrayList<ZjsyCityMainName>();
    /**
     * Parallel to modules by index; onItemSwapped moves entries in both lists the same way, so
     * they must have the same length whenever names are present.
     */
    public List<String> moduleNames = new ArrayList<String>();

    public boolean editing = false;
    public boolean isMainPage = false;

    /**
     * Supplies the modules already on the main page; getView compares keys against its list.
     */
    public AllInfo allInfo = new AllInfo();

    /**
     * -1 matches no position, so every tile is visible.
     */
    public int selectedPosition = -1;

    public GridModuleAdapter(Context context, List<ZjsyCityMainName> modules, boolean isMainPage) {
        this.isMainPage = isMainPage;
        this.context = context;
        this.modules = modules;
    }
    @Override
    public void onItemSwapped(int oldPosition, int newPosition) {
        ZjsyCityMainName temp = modules.get(oldPosition);
        if (oldPosition < newPosition) {
            for (int i = oldPosition; i < newPosition; i++) {
                Collections.swap(modules, i, i + 1);
            }
        } else if (oldPosition > newPosition) {
            for (int i = oldPosition; i > newPosition; i--) {
                Collections.swap(modules, i, i - 1);
            }
        }
        modules.set(newPosition, temp);

        // A null or empty names list is left alone.
        if (moduleNames != null && moduleNames.size() > 0) {
            String tempName = moduleNames.get(oldPosition);
            if (oldPosition < newPosition) {
                for (int i = oldPosition; i < newPosition; i++) {
                    Collections.swap(moduleNames, i, i + 1);
                }
            } else if (oldPosition > newPosition) {
                for (int i = oldPosition; i > newPosition; i--) {
                    Collections.swap(moduleNames, i, i - 1);
                }
            }
            moduleNames.set(newPosition, tempName);
        }
    }

    @Override
    public void onItemSelected(int position) {
        // Redraws so the newly selected tile turns invisible and the previously selected one
        // reappears.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return modules.size();

    }

    @Override
    public Object getItem(int position) {
        // getItem returns null, so callers read item data from modules by position.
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
        GridViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_module_item, null);
            holder = new GridViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.grid_module_icon_img);
            holder.titleView = (TextView)convertView.findViewById(R.id.grid_item_title);
            holder.checkView = (ImageView)convertView.findViewById(R.id.grid_module_not_selcted_img);
            holder.selectedView = (ImageView)convertView.findViewById(R.id.grid_module_selected_img);
            holder.deleteView = (ImageView)convertView.findViewById(R.id.grid_module_delete_img);
            holder.leftLayout = (RelativeLayout)convertView.findViewById(R.id.grid_left_btn_layout);
            holder.rightLayout = (RelativeLayout)convertView.findViewById(R.id.grid_right_btn_layout);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder)convertView.getTag();
        }

        ZjsyCityMainName cityModule = modules.get(position);
        String url = cityModule.getMoudlePicUrl();

        String title = cityModule.getName();
        String id = cityModule.getKey();
        holder.titleView.setText(title);
        if (isMainPage) {
            // A null or empty title is an empty slot: both side layouts are hidden and no mark
            // changes.
            if (title==null||title.equals("")) {
                convertView.setClickable(true);
                holder.rightLayout.setVisibility(View.INVISIBLE);
                holder.leftLayout.setVisibility(View.INVISIBLE);
            }else {
                // While editing on the main page, the side layouts are shown and the delete mark
                // is the only mark visible.
                if (editing) {
                    convertView.setClickable(false);
                    holder.rightLayout.setVisibility(View.VISIBLE);
                    holder.leftLayout.setVisibility(View.VISIBLE);
                    holder.deleteView.setVisibility(View.VISIBLE);
                    holder.selectedView.setVisibility(View.INVISIBLE);
                    holder.checkView.setVisibility(View.INVISIBLE);
                } else {
                    convertView.setClickable(false);
                    holder.checkView.setVisibility(View.INVISIBLE);
                    holder.selectedView.setVisibility(View.INVISIBLE);
                    holder.deleteView.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            if (editing) {
                holder.rightLayout.setVisibility(View.VISIBLE);
                holder.leftLayout.setVisibility(View.VISIBLE);
                // 已加入首页的模块显示为选中
                boolean isShow = false;
                // Marks the tile selected when its key equals any key in the main-page list; id
                // must be non-null here, or equals throws NullPointerException.
                List<ZjsyCityMainName> list = allInfo.getGridModuleList();
                if (list != null) {
                    for (int i=0;i<list.size();i++) {
                        String currentId = list.get(i).getKey();
                        if (id.equals(currentId)) {
                            isShow = true;
                            break;
                        }
                    }
                }
                if (isShow) {
                    holder.selectedView.setVisibility(View.VISIBLE);
                    holder.deleteView.setVisibility(View.INVISIBLE);
                    holder.checkView.setVisibility(View.INVISIBLE);
                }else {
                    holder.checkView.setVisibility(View.VISIBLE);
                    holder.deleteView.setVisibility(View.INVISIBLE);
                    holder.selectedView.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.checkView.setVisibility(View.INVISIBLE);
                holder.rightLayout.setVisibility(View.INVISIBLE);
                holder.leftLayout.setVisibility(View.INVISIBLE);
                holder.deleteView.setVisibility(View.INVISIBLE);
            }
        }

        // The icon is loaded on every bind, whatever the mode.
        AppUtilsKt.loadImage(holder.icon, url, R.drawable.placeholder);

        // Visibility is set both ways because views are recycled; otherwise a reused view could
        // stay hidden after selection moves.
        if (selectedPosition == position) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Holds the tile's child views in the view's tag, so findViewById runs only when a view is
     * inflated.
     */
    public class GridViewHolder {
        public ImageView icon;

        public TextView titleView;
        public RelativeLayout leftLayout;
        public RelativeLayout rightLayout;
        public ImageView checkView;
        public ImageView deleteView;
        public ImageView selectedView;
    }

}
