/*
 * Handles a tap on an entry of the "more settings" popup. It closes the popup reached through the
 * adapter's listener, then branches on the entry's type. Type "1" calls beforeMenuJump on the
 * popup's activity and opens bizUrl in BsH5Activity. Type "2" shows a loading dialog and requests
 * the jump URL for the entry's code, with an ExternalMenuCallback holding the popup and dialog as
 * the handler. Any other type only closes the popup.
 */
package app.payway.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selrotra.bspaymentplaformsdk.activity.BsCoalesceQrCodeActivity;
import com.selrotra.bspaymentplaformsdk.activity.BsH5Activity;
import com.selrotra.bspaymentplaformsdk.entity.BsExternalMenuEntity;
import com.selrotra.bspaymentplaformsdk.entity.BsGetMoreSetting;

import java.util.HashMap;
import java.util.List;

import app.config.ApiEndpoints;
import app.util.AppUtils;
import app.util.common.CommonUtils;
import app.util2.TextHelper;
import pay.popup.ExternalMenuCallback;
import pay.popup.MoreSettingItemListener;
import pay.popup.MoreSettingPopup;

public class SettingMenuItemClickListener implements View.OnClickListener {

    public final SettingMoreAdapter adapter;
    public final int position;

    public SettingMenuItemClickListener(SettingMoreAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SettingMoreAdapter adapter = this.adapter;
        SettingMoreAdapter.SettingMoreListener listener = adapter.listener;
        // With no listener, nothing happens, and the popup stays open.
        if (listener != null) {
            int position = this.position;
            List<BsGetMoreSetting> items = adapter.items;
            // The adapter's listener must be a MoreSettingItemListener; any other implementation
            // throws ClassCastException here.
            MoreSettingItemListener itemListener = (MoreSettingItemListener) listener;
            // The popup is dismissed before the type is checked, so it closes for every type,
            // including unrecognised ones.
            itemListener.popup.dismiss();
            // type为1是h5跳转，type为2是外置菜单生成跳转
            if ("1".equals(items.get(position).getType())) {
                ((BsCoalesceQrCodeActivity) itemListener.popup.activity).beforeMenuJump();
                // Unlike the settings list handler, beforeMenuJump is called only in this branch,
                // and popup.activity must be a BsCoalesceQrCodeActivity.
                String url = items.get(position).getBizUrl();
                Intent intent = new Intent(itemListener.popup.activity, BsH5Activity.class);
                intent.putExtra("H5Url", url);
                itemListener.popup.activity.startActivity(intent);
            } else if ("2".equals(items.get(position).getType())) {
                MoreSettingPopup popup = itemListener.popup;
                String code = items.get(position).getCode();
                // The dialog is created on the popup's activity after the popup has been
                // dismissed, and it is passed on so that ExternalMenuCallback can close it.
                Dialog dialog = CommonUtils.showSimpleDialog((Context) popup.activity, "加载中...", false);
                HashMap params = TextHelper.mapOfOne("code", code);
                // The popup is passed to the callback even though it is already dismissed; the
                // callback reaches the activity through it.
                AppUtils.sendGetRequest(popup.activity, ApiEndpoints.menuJumpUrl, params, BsExternalMenuEntity.class, false, new ExternalMenuCallback(popup, dialog));
            }
        }
    }
}
