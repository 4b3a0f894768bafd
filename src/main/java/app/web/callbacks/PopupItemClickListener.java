/*
 * Maps a click in the fragment's popup list to an action, then always dismisses popupWindow.
 */
package app.web.callbacks;

import android.view.View;
import android.widget.AdapterView;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew;

public class PopupItemClickListener implements AdapterView.OnItemClickListener {
    public final MoudleWebFragmentNew fragment;

    public PopupItemClickListener(MoudleWebFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With a share title, position 0 is the share entry and menu items start at 1, so position
        // 2 opens menuItems.get(1). Without one, positions map directly to menuItems.
        if (fragment.hasShareTitle) {
            if (position == 0) {
                MoudleWebFragmentNew.showShareDialog(fragment);
            } else {
                MoudleWebFragmentNew.MenuItem item = fragment.menuItems.get(position - 1);
                MoudleWebFragmentNew.openMenuItem(fragment, item);
            }
        } else {
            MoudleWebFragmentNew.MenuItem item = fragment.menuItems.get(position);
            MoudleWebFragmentNew.openMenuItem(fragment, item);
        }
        fragment.popupWindow.dismiss();
    }
}
