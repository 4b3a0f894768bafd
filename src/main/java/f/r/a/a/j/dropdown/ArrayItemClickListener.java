/*
 * Handles a row tap in a DropDownSubAdapter drop-down list.
 */
package f.r.a.a.j.dropdown;

import android.view.View;
import android.widget.AdapterView;

import com.pingan.smartcity.iyixing.views.dropdownview.DropDownMenu;

public class ArrayItemClickListener implements AdapterView.OnItemClickListener {

    public final DropDownMenu menu;
    public final DropDownSubAdapter adapter;
    public final String[] items;
    public final int position;

    public ArrayItemClickListener(DropDownMenu menu, DropDownSubAdapter adapter, String[] items, int position) {
        this.menu = menu;
        this.adapter = adapter;
        this.items = items;
        this.position = position;
    }

    /**
     * Highlights the row, writes items[position] to the open tab before closing the menu, and
     * reports the column (field) and row (parameter); items and adapter.items must both hold that
     * row.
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
