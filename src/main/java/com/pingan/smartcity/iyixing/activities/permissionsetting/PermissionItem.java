/*
 * One row in the permission settings list. It binds a permission entry's title, description and
 * granted state from its JSON object to the row views. The granted flag is stored as the clickable
 * layout's tag and read by PermissionItemClickListener when the row is tapped, together with this
 * row's index.
 */
package com.pingan.smartcity.iyixing.activities.permissionsetting;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.base.BaseAdapterItem;

import org.json.JSONObject;

public class PermissionItem extends BaseAdapterItem {

    public final PermissionSettingActivity activity;
    public final JSONObject json;
    /**
     * Position of the entry in the permission list, not its adapter position, because divider
     * items sit between the rows.
     */
    public final int index;

    public PermissionItem(PermissionSettingActivity activity, Context context, int layoutId, JSONObject permission, int index) {
        super(context, layoutId);
        this.activity = activity;
        this.json = permission;
        this.index = index;
    }

    @Override
    public void bindData(int position, View view, Object data) {

        final String title = json.optString("title");
        String desc = json.optString("desc");
        String hasPermission = json.optString("haspermission");

        TextView titleView = (TextView) view.findViewById(2131231873);
        TextView descView = (TextView) view.findViewById(2131231872);
        TextView permissionStatusView = (TextView) view.findViewById(2131232350);
        ImageView imgStatus = (ImageView) view.findViewById(2131231222);
        RelativeLayout layoutItemClick = (RelativeLayout) view.findViewById(2131231943);

        // Only the exact string "true" counts as granted; a missing key makes optString return an
        // empty string, which reads as not granted.
        boolean hasPermissionBool = "true".equals(hasPermission);

        // A granted entry gets a grey status label and one icon; a non-granted entry gets a blue
        // label and the other icon.
        if (hasPermissionBool) {
            permissionStatusView.setText("已开启");
            permissionStatusView.setTextColor(Color.parseColor("#C2C2C2"));
            imgStatus.setImageResource(2131165956);
        } else {
            permissionStatusView.setText("去设置");
            permissionStatusView.setTextColor(Color.parseColor("#0056FF"));
            imgStatus.setImageResource(2131165957);
        }

        // Stored as a Boolean so the click listener can cast it back and read the state from the
        // latest bind.
        layoutItemClick.setTag(hasPermissionBool);

        layoutItemClick.setOnClickListener(new PermissionItemClickListener(this, layoutItemClick));

        titleView.setText(title);
        descView.setText(desc);

        super.bindData(position, view, data);
    }

}
