/*
 * Builds one row view per group of AllInfo entries, constructed fresh on each getView call without
 * reusing convertView. setGroups flattens the groups into modules and sizes adapters to match, so
 * each sub-group's CityGridAdapter is stored at its module's index and can be refreshed together.
 * Taps go to onModuleClick, which either dispatches the module key through MessageRouter or
 * toggles the module in the home list. After a toggle it notifies every stored grid adapter, then
 * this list, then each listener that is set.
 */
package f.r.a.a.j.citygrid;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.model.main.city.AllInfo;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityMainName;
import com.pingan.smartcity.iyixing.views.drag.DragGrid;

import app.util5.MessageRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of module groups on the "all services" screens: one row per group, holding a titled
 * 4-column DragGrid (a CityGridAdapter) per sub-group. Collapsed, only the first group shows.
 * Outside edit mode a tap opens the module; in edit mode a tap adds the module to the home
 * modules (the first sub-group of the first group) or takes it out, and the screen is told to
 * redraw through whichever listener it set. The home-module grid can be reordered by dragging.
 */
public class CityModuleHost extends BaseAdapter {

    public final BaseActivity activity;
    public final Context context;
    public List<List<AllInfo>> groups = new ArrayList<List<AllInfo>>();
    /**
     * Points to the same list object as groups; setGroups reassigns both together.
     */
    public List<List<AllInfo>> topModules = groups;
    public List<AllInfo> modules = new ArrayList<AllInfo>();
    /**
     * Indexed like modules. A slot stays null until getView builds that sub-group's grid, so the
     * refresh loop skips nulls.
     */
    public CityGridAdapter[] adapters = new CityGridAdapter[0];
    /**
     * When both lists are set, groupTitle uses this one.
     */
    public List<String> classifyNames;
    public List<String> groupTitles;
    /** Screens with an expand toggle (LCAllActivity, NewAllFragment) collapse it on every render. */
    public boolean expanded = true;
    public boolean editMode;
    public boolean ready;
    public Listener listener;
    public RefreshListener refreshListener;
    public ModuleListener moduleListener;

    public CityModuleHost(BaseActivity activity, Context context, List<List<AllInfo>> groups, Handler handler) {
        this.activity = activity;
        this.context = context;
        // Runs setGroups here, so the pool is recycled and modules is built before the first
        // render.
        setGroups(groups);
    }

    public void setGroups(List<List<AllInfo>> groups) {
        // Cells used by the previous groups' grids go back to the shared pool before the new
        // groups are rendered.
        CellPool.getInstance().recycleAll();
        this.groups = groups;
        this.topModules = groups;
        modules = new ArrayList<AllInfo>();
        for (List<AllInfo> group : groups) {
            modules.addAll(group);
        }
        // Sized to the flattened count: for groups [[a, b], [c]], modules is [a, b, c] and
        // adapters has 3 slots.
        adapters = new CityGridAdapter[modules.size()];
        ready = true;
    }

    @Override
    public int getCount() {
        // Collapsed, a non-empty list shows one row and an empty one shows none, since min(1, 0)
        // is 0.
        return expanded ? groups.size() : Math.min(1, groups.size());
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int dp(float value) {
        // Converts with the display density and truncates to int; at density 2.0, dp(12) gives 24.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public String groupTitle(int position) {
        List<String> names = classifyNames != null ? classifyNames : groupTitles;
        // Looked up by row position. A missing list or a position past its end yields null, and
        // getView then adds no group title.
        return names != null && position < names.size() ? names.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is built on every call, so the grids and their adapters are recreated whenever
        // the list rebinds.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(dp(12), dp(8), dp(12), dp(8));
        String title = groupTitle(position);
        if (!TextUtils.isEmpty(title)) {
            row.addView(titleView(title, 16));
        }
        List<AllInfo> group = groups.get(position);
        for (final AllInfo info : group) {
            if (!TextUtils.isEmpty(info.getTitle())) {
                row.addView(titleView(info.getTitle(), 14));
            }
            // Found with equals on AllInfo. If the same entry appears twice, the later grid's
            // adapter overwrites the first one's slot; an entry not in modules is shown but never
            // stored for refresh.
            int index = modules.indexOf(info);
            CityGridAdapter adapter = new CityGridAdapter(activity, context, info, info, this);
            // Copied at build time, so a change to editMode reaches the grids only after the rows
            // are rebuilt.
            adapter.editMode = editMode;
            if (index >= 0) {
                adapters[index] = adapter;
            }
            DragGrid grid = new DragGrid(context);
            grid.setNumColumns(4);
            boolean home = isHomeModules(info);
            // only on the screens that take edits (NewAllActivity, NewAllFragment): the grid's long
            // press turns on NewAllFragment's edit panel, which LCAllActivity does not have
            grid.setDragable(home && "0".equals(ZjsyApplication.instance2.getUserType2())
                    && (refreshListener != null || moduleListener != null));
            // Follows only the home check, without the user-type and listener conditions that
            // setDragable needs.
            grid.setCanMove(home);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // This position is the cell's index within this sub-group's grid, not the row
                    // position it shadows.
                    onModuleClick(info, position, view);
                }
            });
            row.addView(grid);
        }
        return row;
    }

    public TextView titleView(String text, int size) {
        TextView title = new TextView(context);
        title.setText(text);
        title.setTextSize(size);
        title.setTextColor(Color.parseColor("#333333"));
        title.setPadding(0, dp(6), 0, dp(6));
        return title;
    }

    public boolean isHomeModules(AllInfo info) {
        // Compared by identity, so only the exact object at groups[0][0] counts as the home
        // modules.
        return !groups.isEmpty() && !groups.get(0).isEmpty() && groups.get(0).get(0) == info;
    }

    public void onModuleClick(AllInfo info, int position, View view) {
        // A cell position beyond this sub-group's module list does nothing.
        if (position >= info.getGridModuleList().size()) {
            return;
        }
        ZjsyCityMainName module = info.getGridModuleList().get(position);
        if (!editMode) {
            // Outside edit mode the tap only routes the module key and the tapped view's id; no
            // list changes.
            MessageRouter.getInstance().dispatch(module.getKey(), view.getId(), context);
            return;
        }
        if (groups.isEmpty() || groups.get(0).isEmpty()) {
            return;
        }
        // Changed in place, so the toggle lives in the AllInfo the home grid shows.
        List<ZjsyCityMainName> home = groups.get(0).get(0).getGridModuleList();
        int found = -1;
        for (int i = 0; i < home.size(); i++) {
            // Matched by key because the tapped module may be a different object from another
            // group. If the key is already present that entry is removed; otherwise the tapped
            // object itself is appended.
            if (home.get(i).getKey().equals(module.getKey())) {
                found = i;
                break;
            }
        }
        if (found >= 0) {
            home.remove(found);
        } else {
            home.add(module);
        }
        // Each stored grid adapter is refreshed first, then this list; null slots are grids not
        // built yet.
        for (CityGridAdapter adapter : adapters) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        notifyDataSetChanged();
        // The listeners are independent: each one that is set is called, in this order.
        if (listener != null) {
            listener.onDataReady();
        }
        if (refreshListener != null) {
            refreshListener.refreshGrid();
        }
        if (moduleListener != null) {
            moduleListener.refreshAdapter();
        }
    }

    public interface Listener {
        void onDataReady();
    }

    public interface RefreshListener {
        void refreshGrid();
    }

    public interface ModuleListener {
        void refreshAdapter();
    }
}
