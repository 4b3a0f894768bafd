/*
 * Handles a tap on a settings list row. It first calls beforeMenuJump on the hosting activity,
 * then branches on the entry's type. Type "1" opens the entry's bizUrl in BsH5Activity directly.
 * Type "2" shows a loading dialog and requests the jump URL for the entry's code, and
 * MenuRequestCallback later opens that URL and dismisses the dialog.
 */
package app.payway.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.selrotra.bspaymentplaformsdk.activity.BsCoalesceQrCodeActivity;
import com.selrotra.bspaymentplaformsdk.activity.BsH5Activity;
import com.selrotra.bspaymentplaformsdk.entity.BsExternalMenuEntity;
import com.selrotra.bspaymentplaformsdk.entity.BsGetMoreSetting;

import java.util.HashMap;

import app.config.ApiEndpoints;
import app.util.AppUtils;
import app.util.common.CommonUtils;
import app.util2.TextHelper;

public class SettingMenuClickListener implements View.OnClickListener {

    public final SettingListAdapter adapter;
    public final BsGetMoreSetting setting;
    public final int position;

    public SettingMenuClickListener(SettingListAdapter adapter, BsGetMoreSetting setting, int position) {
        this.adapter = adapter;
        this.setting = setting;
        this.position = position;
    }

    /**
     * beforeMenuJump runs on every tap, before the type check, so it also runs for types that
     * match neither branch; adapter.context must be a BsCoalesceQrCodeActivity or the cast throws.
     */
    @Override
    public void onClick(View v) {
        ((BsCoalesceQrCodeActivity)adapter.context).beforeMenuJump();
        // type为1是h5跳转
        if ("1".equals(setting.getType())) {
            // The URL is read from the list at the captured position rather than from the captured
            // setting, so the two must still refer to the same entry.
            String url = adapter.menuItems.get(position).getBizUrl();
            Intent intent = new Intent(adapter.context, BsH5Activity.class);
            intent.putExtra("H5Url", url);
            adapter.context.startActivity(intent);
            // type为2是外置菜单生成跳转
        } else if ("2".equals(adapter.menuItems.get(position).getType())) {
            String code = adapter.menuItems.get(position).getCode();
            // The returned dialog is handed to MenuRequestCallback, which dismisses it on both
            // success and error.
            Dialog dialog = CommonUtils.showSimpleDialog(adapter.context, "加载中...", false);
            // The request carries a single parameter, code, taken from the menu entry.
            HashMap params = TextHelper.mapOfOne("code", code);
            AppUtils.sendGetRequest(adapter.context, ApiEndpoints.menuJumpUrl, params, BsExternalMenuEntity.class, false, new MenuRequestCallback(adapter, dialog));
        }
    }
}
