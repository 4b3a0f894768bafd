/*
 * Handles a row tap in a TextListAdapter drop-down list.
 */
package f.r.a.a.j.dropdown;

import android.view.View;
import android.widget.AdapterView;

import com.pingan.smartcity.iyixing.views.dropdownview.DropDownMenu;

public class AdapterItemClickListener implements AdapterView.OnItemClickListener {

    public final DropDownMenu menu;
    public final TextListAdapter adapter;
    public final String[] items;
    public final int position;

    public AdapterItemClickListener(DropDownMenu menu, TextListAdapter adapter, String[] items, int position) {
        this.menu = menu;
        this.adapter = adapter;
        this.items = items;
        this.position = position;
    }

    /**
     * Highlights the tapped row, labels the open tab from items, closes the menu, then reports the
     * column index (the field) and the row (the parameter) with the adapter's string for that row.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.selectedIndex = position;
        adapter.notifyDataSetChanged();

        menu.setTabText(menu.selectedTab, items[position]);
        menu.closeMenu();

        menu.menuListener.onMenuSelected(this.position, position, adapter.items.get(position));
    }
}
