/*
 * Opens the authorization detail screen when a row in the management list is tapped, starting it
 * from the stored activity so the result returns there.
 */
package app.auth.manage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pingan.smartcity.iyixing.activities.authmanager.AuthManagementActivity;
import com.pingan.smartcity.iyixing.activities.authmanager.AuthManagementDetailActivity;

/**
 * 授权管理列表点击监听
 */
public class AuthManagementClickListener implements AdapterView.OnItemClickListener{
    public final AuthManagementActivity activity;

    public AuthManagementClickListener(AuthManagementActivity authManagementActivity) {
        this.activity = authManagementActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Intent intent = new Intent(activity, AuthManagementDetailActivity.class);
        // Only a fixed extra is attached; the tapped position and id are not passed, so every row
        // opens the same detail screen.
        intent.putExtra("ss", "ss");
        // The reply comes back to the stored activity's result callback under request code 200.
        activity.startActivityForResult(intent, 200);
    }
}
