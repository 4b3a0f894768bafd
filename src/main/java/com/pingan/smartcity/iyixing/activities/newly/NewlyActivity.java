/*
 * Shows the cached "overall_newly" JSON array as grids of entries inside a vertical RecyclerView.
 * onCreate must set up the inflater and RecyclerView before any loading, because both load paths
 * read them. If parsing the cached value as an array succeeds, loadNewlyData builds a single page
 * whose one grid holds every entry. If that parse throws, the catch path re-reads the value and
 * adds one NewlyPageAdapter item per array index. The static bind methods fill a page's grid and
 * size it with setGridHeight, using a fixed four-column layout.
 */
package com.pingan.smartcity.iyixing.activities.newly;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.framework.BaseActivity;

import app.adapter.base.BaseAdapterItem;
import app.adapter.base.MultiTypeAdapter;
import app.newly.ui.NewlyCloseClickListener;
import app.newly.ui.NewlyGridAdapter;
import app.newly.ui.NewlyPageAdapter;
import app.prefs.PreferenceStore;
import app.util2.TextHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewlyActivity extends BaseActivity{

    public LayoutInflater inflater;
    public RecyclerView recyclerView;
    public RelativeLayout backLayout;

    /**
     * Raw preference text last read by either load path; an empty or null value makes the activity
     * finish instead of showing a list.
     */
    public String cachedData = "";
    public TextView titleView;
    /**
     * Rows handed to MultiTypeAdapter; each load clears it first, so reloading replaces the rows
     * rather than appending to them.
     */
    public List<BaseAdapterItem> items = new ArrayList();


    /**
     * Expects onCreate to have set inflater and recyclerView. Any parse or view error is only
     * printed, leaving the list as it was.
     */
    public final void loadNewlyData() {
        try {
            cachedData = PreferenceStore.getInstance(this).getUserValue("overall_newly");
            if (cachedData == null || cachedData.equals("")) {
                finish();
                return;
            }
            items.clear();
            final JSONArray array = new JSONArray(cachedData);
            // Exactly one row is built; its bind step receives the whole parsed array, not the
            // position's element.
            BaseAdapterItem item = new BaseAdapterItem(this) {
                @Override
                public View createView() {
                    return inflater.inflate(R.layout.par_newly_page, null);
                }

                @Override
                public void bindData(int position, View view, Object data) {
                    // Binds the grid before the base class handles the rest of the row binding.
                    bindNewlyGroup(NewlyActivity.this, view, array);
                    super.bindData(position, view, data);
                }
            };
            items.add(item);
            recyclerView.setAdapter(new MultiTypeAdapter(this, items));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void bindNewlyGroup(NewlyActivity act, View view, JSONArray array) {
        GridView gridView = (GridView) view.findViewById(R.id.write_list_item_photos);
        TextView title = (TextView) view.findViewById(R.id.fiscall_title);
        ((RelativeLayout) view.findViewById(R.id.newly_group)).setVisibility(View.GONE);
        TextHelper.newBuilder("-----NewlyActivity-----bindNewlyGroup---").append(array.length())
                .append(" ").append(array).toString();
        NewlyGridAdapter newlyGridAdapter = new NewlyGridAdapter(act, array);
        gridView.setAdapter(newlyGridAdapter);
        // Four matches the column count assumed for this layout; a different column count would
        // make the computed height wrong.
        act.setGridHeight(gridView, newlyGridAdapter, 4);
    }

    /**
     * Used for an object shaped like {"classify": title, "set": [entries]}. A missing "set" makes
     * optJSONArray return null, so array.length() throws and the error is only printed.
     */
    public static void bindClassifiedGroup(NewlyActivity act, View view, JSONObject object) {
        try {
            GridView gridView = (GridView) view.findViewById(R.id.write_list_item_photos);
            TextView title = (TextView) view.findViewById(R.id.fiscall_title);
            title.setText(object.optString("classify"));
            JSONArray array = object.optJSONArray("set");
            String message = "-----NewlyActivity-----bindNewlyGroup---" + array.length() + " " + array;
            NewlyGridAdapter newlyGridAdapter = new NewlyGridAdapter(act, array);
            gridView.setAdapter(newlyGridAdapter);
            act.setGridHeight(gridView, newlyGridAdapter, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Sizes the grid so that all of its rows are shown without scrolling
    public final void setGridHeight(GridView gridView, BaseAdapter gridAdapter, int numCol) {
        int totalHeight = 0;
        int totalRow;
        View listItem = null;
        if (gridAdapter.getCount() != 0) {
            // Ceiling division: for 9 items and 4 columns, 9 % 4 = 1, so the grid has 9 / 4 + 1 =
            // 3 rows.
            if ((gridAdapter.getCount() % numCol) == 0) {
                totalRow = gridAdapter.getCount() / numCol;
            } else {
                totalRow = (gridAdapter.getCount() / numCol) + 1;
            }
            // Only the first cell is measured, so every row is assumed to be as tall as that cell.
            listItem = gridAdapter.getView(0, null, gridView);
            // Passing 0 for both specs measures UNSPECIFIED, giving the cell's natural size.
            listItem.measure(0, 0);
            // For example, a 120px cell and 3 rows give 360px. With no items the height stays 0
            // and the grid collapses.
            totalHeight = (int) (listItem.getMeasuredHeight() * totalRow);
            listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }

    @Override
    public void onCreate(Bundle saveIns) {
        super.onCreate(saveIns);
        setContentView(R.layout.par_newly);
        recyclerView = (RecyclerView) findViewById(R.id.newly_recycler);

        backLayout = (RelativeLayout) findViewById(R.id.suggest_header_leftLayout);
        titleView = (TextView) findViewById(R.id.suggest_header_text);
        titleView.setText("上新服务");

        inflater = LayoutInflater.from(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The listener receives the activity, presumably so that it can close it.
        backLayout.setOnClickListener(new NewlyCloseClickListener(this));

        // The plain-array case goes to loadNewlyData, which reads the preference again itself.
        try {
            cachedData = PreferenceStore.getInstance(this).getUserValue("overall_newly");
            // Throws when the cached data is not a plain JSON array
            new JSONArray(cachedData);
            loadNewlyData();
        } catch (Exception e) {
            try {
                cachedData = PreferenceStore.getInstance(this).getUserValue("overall_newly");
                if (cachedData != null && !cachedData.equals("")) {
                    items.clear();
                    JSONArray array = new JSONArray(cachedData);
                    // Each page item gets the full array plus its index, so it picks out its own
                    // group.
                    for (int i = 0; i < array.length(); i++) {
                        NewlyPageAdapter newlyGroup = new NewlyPageAdapter(this, this, array, i);
                        items.add(newlyGroup);
                    }
                    recyclerView.setAdapter(new MultiTypeAdapter(this, items));
                } else {
                    finish();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
    }

}
