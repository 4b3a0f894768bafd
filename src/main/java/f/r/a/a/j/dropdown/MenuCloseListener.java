/*
 * Closes the drop-down menu whenever the view it is attached to is clicked.
 */
package f.r.a.a.j.dropdown;

import android.view.View;

import com.pingan.smartcity.iyixing.views.dropdownview.DropDownMenu;

public class MenuCloseListener implements View.OnClickListener {

    public final DropDownMenu menu;

    public MenuCloseListener(DropDownMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.closeMenu();
    }
}
