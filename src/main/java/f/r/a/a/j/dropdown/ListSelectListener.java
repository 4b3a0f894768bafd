/*
 * Handles a row tap in a DropDownListAdapter drop-down list.
 */
package f.r.a.a.j.dropdown;

import android.view.View;
import android.widget.AdapterView;

import com.pingan.smartcity.iyixing.views.dropdownview.DropDownMenu;

import java.util.ArrayList;

public class ListSelectListener implements AdapterView.OnItemClickListener {

    public final DropDownMenu menu;
    public final DropDownListAdapter adapter;
    public final ArrayList items;
    public final int position;

    public ListSelectListener(DropDownMenu menu, DropDownListAdapter adapter, ArrayList items, int position) {
        this.menu = menu;
        this.adapter = adapter;
        this.items = items;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.selectedIndex = position;
        adapter.notifyDataSetChanged();

        menu.setTabText(menu.selectedTab, (String) items.get(position));
        menu.closeMenu();

        menu.menuListener.onMenuSelected(this.position, position, adapter.items.get(position));
    }
}
