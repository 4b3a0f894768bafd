/*
 * On click of the share button, builds a drop-down popup that lists the fragment's menu items and
 * shows it under the clicked view. The list is headed by a "分享" row when hasShareTitle is set, and
 * row taps go to PopupItemClickListener. The popup is kept on the fragment, so a click while it is
 * still showing does nothing. With no menu items, the click opens the share dialog only when
 * hasShareTitle is set.
 */
package app.web.callbacks;

import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.ixlavik.intelligenceportal.R;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShareMenuClickListener implements View.OnClickListener {
    public final MoudleWebFragmentNew fragment;

    public ShareMenuClickListener(MoudleWebFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.menuItems.size() > 0) {
            if (this.fragment.popupWindow == null || !this.fragment.popupWindow.isShowing()) {
                ArrayList<Map<String, Object>> data = new ArrayList<>();
                // The share row goes first, so when hasShareTitle is true every item sits one
                // position lower. For example, with two items, row 0 is share and rows 1 and 2 are
                // the items.
                if (this.fragment.hasShareTitle) {
                    Map<String, Object> contentZ = new HashMap<>();
                    contentZ.put("web_popshare_text", "分享");
                    data.add(contentZ);
                }
                for (int i = 0; i < this.fragment.menuItems.size(); i++) {
                    Map<String, Object> content = new HashMap<>();
                    content.put("web_popshare_text", this.fragment.menuItems.get(i).title);
                    data.add(content);
                }
                View menuView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.web_window_menu_share, null);
                ListView lv = menuView.findViewById(R.id.web_win_share_listView);
                // Each row map holds the single key "web_popshare_text", which SimpleAdapter binds
                // to the text view with the matching id in the item layout.
                SimpleAdapter adapter = new SimpleAdapter(this.fragment.getActivity(), data, R.layout.web_window_menu_share_item, new String[]{"web_popshare_text"}, new int[]{R.id.web_popshare_text});
                lv.setAdapter(adapter);

                lv.setOnItemClickListener(new PopupItemClickListener(this.fragment));
                // The true argument makes the popup focusable, and together with the background
                // and outside-touch settings below it lets taps outside the window close it.
                this.fragment.popupWindow = new PopupWindow(menuView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
                this.fragment.popupWindow.setBackgroundDrawable(new PaintDrawable());
                this.fragment.popupWindow.setOutsideTouchable(true); // 设置popWindow弹出窗体可点击
                this.fragment.popupWindow.showAsDropDown(view, 0, 0);
            }
        } else {
            if (this.fragment.hasShareTitle) {
                MoudleWebFragmentNew.showShareDialog(this.fragment);
                return;
            }
        }
    }
}
