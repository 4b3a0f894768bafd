/*
 * Opens, switches or closes drop-down panels when a tab is tapped, finding the tapped layout in
 * the menu's tab container by identity.
 */
package f.r.a.a.j.dropdown;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.views.dropdownview.DropDownMenu;

public class TabClickListener implements View.OnClickListener {

    public final DropDownMenu menu;
    public final LinearLayout layout;

    public TabClickListener(DropDownMenu menu, LinearLayout layout) {
        this.menu = menu;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        DropDownMenu menu = this.menu;
        LinearLayout tView = this.layout;

        // Tab i is paired with popupLayout child i, so both containers need the same number of
        // children in the same order.
        for (int i = 0; i < menu.tabContainer.getChildCount(); i++) {
            if (tView == menu.tabContainer.getChildAt(i)) {
                // Tapping the open tab closes the menu. Tapping another tab while none is open
                // (selectedTab -1) first shows the popup and mask with their entry animations;
                // switching from an open tab only swaps the visible panel.
                if (menu.selectedTab == i) {
                    menu.closeMenu();
                } else {
                    if (menu.selectedTab == -1) {
                        menu.popupLayout.setVisibility(View.VISIBLE);
                        menu.popupLayout.setAnimation(AnimationUtils.loadAnimation(menu.getContext(), com.pingan.smartcity.iyixing.R.anim.dropdown_menu_in));
                        menu.maskView.setVisibility(View.VISIBLE);
                        menu.maskView.setAnimation(AnimationUtils.loadAnimation(menu.getContext(), com.pingan.smartcity.iyixing.R.anim.dropdown_mask_in));
                        menu.popupLayout.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {
                        menu.popupLayout.getChildAt(i).setVisibility(View.VISIBLE);
                    }

                    // The tapped tab gets normalTextColor and the tabIconId icon; every other tab
                    // gets selectedTextColor, the arrowIconId icon and a hidden panel. With three
                    // tabs and tab 1 tapped, panels 0 and 2 go GONE and panel 1 shows.
                    menu.selectedTab = i;
                    ((TextView) ((LinearLayout) menu.tabContainer.getChildAt(i)).getChildAt(0)).setTextColor(menu.normalTextColor);
                    ((TextView) ((LinearLayout) menu.tabContainer.getChildAt(i)).getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(null, null, menu.getResources().getDrawable(menu.tabIconId), null);
                }
            } else {
                ((TextView) ((LinearLayout) menu.tabContainer.getChildAt(i)).getChildAt(0)).setTextColor(menu.selectedTextColor);
                ((TextView) ((LinearLayout) menu.tabContainer.getChildAt(i)).getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(null, null, menu.getResources().getDrawable(menu.arrowIconId), null);
                menu.popupLayout.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }
}
