/*
 * Forwards a tap on a permission row to PermissionSettingActivity.requestPermission, passing the
 * row's activity, its list index and its granted flag.
 */
package com.pingan.smartcity.iyixing.activities.permissionsetting;

import android.view.View;
import android.widget.RelativeLayout;

public class PermissionItemClickListener implements View.OnClickListener {


    public final RelativeLayout layout;
    public final PermissionItem item;

    public PermissionItemClickListener(PermissionItem permissionItem, RelativeLayout layout) {
        this.item = permissionItem;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // The cast relies on the Boolean tag that PermissionItem.bindData sets on this layout.
        boolean hasPermission = (boolean) layout.getTag();

        PermissionSettingActivity.requestPermission(item.activity, item.index, hasPermission);
    }
}
