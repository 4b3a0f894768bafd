/*
 * Lists four system permissions with their current grant state and lets the user act on each.
 * loadPermissions parses the static JSON template and overwrites each entry's "haspermission" with
 * a live check chosen by position. It writes the result back to the static string and rebuilds the
 * adapter with rows and dividers. A tap calls requestPermission, which opens the app's system
 * details page when the permission is granted and otherwise runs a runtime request. Opening that
 * page sets needRefresh, so onResume reloads the list when the user returns.
 */
package com.pingan.smartcity.iyixing.activities.permissionsetting;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pingan.smartcity.iyixing.framework.BaseActivity;

import app.permission.setting.PermissionCallback;
import app.adapter.base.BaseAdapterItem;
import app.adapter.base.MultiTypeAdapter;
import app.permission.PermissionConstants;
import app.permission.PermissionRequestBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PermissionSettingActivity extends BaseActivity implements View.OnClickListener {

    public RelativeLayout backButton;
    public TextView titleView;

    public RecyclerView recyclerView;

    public JSONObject permissionData = null;

    /**
     * Static JSON template: an object whose "permissionlist" array holds four entries, each with
     * "title", "desc", "haspermission" and "permissiondetail". Because it is static, it keeps the
     * last state written by loadPermissions across instances.
     */
    public static String permissionJson = "{\"permissionlist\":[{\"title\":\"\u5730\u7406\u4f4d\u7f6e\",\"desc\":\"\u65b9\u4fbf\u60a8\u4f7f\u7528\u516c\u4ea4\u7ad9\u70b9\u3001\u505c\u8f66\u573a\u3001\u81ea\u884c\u8f66\u7ad9\u70b9\u7b49\u5e94\u7528\",\"haspermission\":\"false\",\"permissiondetail\":\"\u4e00\u3001\u5b9c\u5174\u516c\u4ea4\uff1a\u63d0\u4f9b\u5b9c\u5174\u5e02\u516c\u4ea4\u4fe1\u606f\u67e5\u8be2\u670d\u52a1\\n\\n\u4e8c\u3001\u4ea4\u8fd0\u5546\u52a1\u901a\uff1a\u63d0\u4f9b\u5728\u7ebf\u6c7d\u8f66\u9884\u7ea6\u670d\u52a1\\n\\n\u4e09\u3001\u5ba2\u8fd0\u8d2d\u7968\uff1a\u63d0\u4f9b\u5728\u7ebf\u6c7d\u8f66\u7968\u67e5\u8be2\u548c\u8d2d\u4e70\u670d\u52a1\\n\\n\u56db\u3001\u834f\u5e73\u5b9e\u65f6\u516c\u4ea4\uff1a\u63d0\u4f9b\u5b9e\u65f6\u516c\u4ea4\u4fe1\u606f\u67e5\u8be2\u670d\u52a1\\n\\n\u4e94\u3001\u516c\u5171\u81ea\u884c\u8f66\uff1a\u63d0\u4f9b\u5b9c\u5174\u5e02\u516c\u5171\u81ea\u884c\u8f66\u670d\u52a1\u70b9\u4ee5\u53ca\u8be5\u70b9\u53ef\u501f\u8f66\u8f86\u548c\u53ef\u8fd8\u8f66\u8f86\u6570\u91cf\u67e5\u8be2\u670d\u52a1\\n\\n\u516d\u3001119\u62a5\u8b66\uff1a\u63d0\u4f9b119\u62a5\u8b66\u670d\u52a1\\n\\n\"},{\"title\":\"\u6444\u50cf\u5934\",\"desc\":\"\u65b9\u4fbf\u60a8\u4f7f\u7528\u4eba\u8138\u8bc6\u522b\u3001\u4e8c\u7ef4\u7801\u626b\u63cf\u3001\u626b\u4e00\u626b\u7b49\u5e94\u7528\",\"haspermission\":\"false\",\"permissiondetail\":\"\u4e00\u3001\u516c\u5171\u81ea\u884c\u8f66\uff1a\u626b\u7801\u7528\u8f66\\n\\n\"},{\"title\":\"\u83b7\u53d6\u8bbe\u5907\u8bc6\u522b\u7801\u548c\u72b6\u6001\",\"desc\":\"\u65b9\u4fbf\u60a8\u63a5\u53d7\u6d88\u606f\u901a\u77e5\u548c\u66f4\u51c6\u786e\u786e\u5b9a\u5b9a\u4f4d\",\"haspermission\":\"false\",\"permissiondetail\":\"\u4e00\u3001\u6d88\u606f\u63a8\u9001\uff1a\u53ef\u4ee5\u66f4\u51c6\u786e\u7684\u83b7\u53d6\u6d88\u606f\u901a\u77e5\\n\\n\u4e8c\u3001\u89c6\u9891\u901a\u8bdd\uff1a\u89c6\u9891\u901a\u8bdd\u5fc5\u8981\u6743\u9650\\n\\n\u4e09\u3001\u95ee\u9898\u5b9a\u4f4d\uff1a\u80fd\u66f4\u65b9\u4fbf\u5730\u5b9a\u4f4d\u95ee\u9898\\n\\n\"},{\"title\":\"\u5b58\u50a8\",\"desc\":\"\u65b9\u4fbf\u60a8\u7f13\u5b58\u56fe\u7247\u4ee5\u53ca\u5176\u4ed6\u8d44\u6e90\",\"haspermission\":\"false\",\"permissiondetail\":\"\u4e00\u3001\u56fe\u7247\u7f13\u5b58\uff1a\u66f4\u65b9\u4fbf\u7684\u8fdb\u884c\u56fe\u7247\u7f13\u5b58\\n\\n\"}]}";

    public MultiTypeAdapter adapter;

    /**
     * Set only when the settings page was launched successfully, and cleared in onResume.
     */
    public boolean needRefresh = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427725);

        backButton = (RelativeLayout) findViewById(2131232617);
        titleView = (TextView) findViewById(2131232618);
        titleView.setText("系统权限管理");

        recyclerView = (RecyclerView) findViewById(2131231540);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        backButton.setOnClickListener(this);

        loadPermissions();

    }

    public final void loadPermissions() {
        try {
            permissionData = new JSONObject(permissionJson);

            JSONArray permissionList = permissionData.optJSONArray("permissionlist");

            // Position decides the permission: 0 is the location group, 1 camera, 2 phone state, 3
            // the storage group. This order must match both the template's entries and
            // requestPermission's index mapping. Entries past index 3 keep their template value.
            for (int i = 0; i < permissionList.length(); i++) {
                if (i == 0) {
                    boolean hasPermission = PermissionRequestBuilder.isPermissionGranted(this, PermissionConstants.LOCATION);
                    // Concatenating with "" stores the string "true" or "false", which is what
                    // PermissionItem compares against.
                    permissionList.optJSONObject(i).put("haspermission", hasPermission + "");
                } else if (i == 1) {
                    boolean hasPermission = PermissionRequestBuilder.isPermissionGranted(this, Manifest.permission.CAMERA);
                    permissionList.optJSONObject(i).put("haspermission", hasPermission + "");
                } else if (i == 2) {
                    boolean hasPermission = PermissionRequestBuilder.isPermissionGranted(this, Manifest.permission.READ_PHONE_STATE);
                    permissionList.optJSONObject(i).put("haspermission", hasPermission + "");
                } else if (i == 3) {
                    boolean hasPermission = PermissionRequestBuilder.isPermissionGranted(this, PermissionConstants.STORAGE);
                    permissionList.optJSONObject(i).put("haspermission", hasPermission + "");
                }
            }


            // Writes the refreshed states back into the static template, so the next parse starts
            // from them.
            permissionJson = permissionData.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        final List<BaseAdapterItem> items = new ArrayList<>();

        int bindingItemId = 2131427728;
        int dividerItemId = 2131427726;

        JSONArray permissionList = permissionData.optJSONArray("permissionlist");

        // Rows and dividers interleave with no divider after the last row: four entries give P0,
        // D, P1, D, P2, D, P3, which is seven items.
        for (int i = 0; i < permissionList.length(); i++) {
            JSONObject permission = permissionList.optJSONObject(i);
            items.add(new PermissionItem(this, this, bindingItemId, permission, i));
            if (i != permissionList.length() - 1) {
                items.add(new BaseAdapterItem(this, dividerItemId));
            }
        }
        // Each load builds a new adapter that replaces the previous one rather than updating it.
        adapter = new MultiTypeAdapter(this, items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the flag is set and onCreate has already built an adapter; the flag is
        // cleared either way.
        if (needRefresh) {
            if (adapter != null) {
                loadPermissions();
            }
            needRefresh = false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == 2131232617) {
            finish();
        }
    }

    /**
     * @param index 当前点击的权限
     */
    public static void requestPermission(PermissionSettingActivity activity, final int index, boolean hasPermission) {
        // A granted permission is not requested again; the user is sent to the app's system
        // details page instead.
        if (hasPermission) {
            activity.openAppSettings();
            return;
        }

        // Indexes 1 and 2 fill this one-slot array, while 0 and 3 replace it with the grouped
        // arrays from PermissionConstants.
        String[] permissions = new String[1];

        if (index == 0) {
            permissions = PermissionConstants.LOCATION;
        } else if (index == 1) {
            permissions[0] = Manifest.permission.CAMERA;
        } else if (index == 2) {
            permissions[0] = Manifest.permission.READ_PHONE_STATE;
        } else if (index == 3) {
            permissions = PermissionConstants.STORAGE;
        }

        PermissionRequestBuilder builder = new PermissionRequestBuilder(activity);
        builder.permissions.addAll(Arrays.asList(permissions));
        // The outcome of the request is handled by a PermissionCallback built with this activity.
        builder.request(new PermissionCallback(activity));

    }

    public final void openAppSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package" URI with this app's own package name targets its details page.
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            try {
                startActivity(intent);
                // Set only after startActivity returns, so a failed launch does not trigger a
                // reload on the next resume.
                needRefresh = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void refreshPermissionList(PermissionSettingActivity activity) {
        // A full reload: it re-checks every permission and swaps in a new adapter.
        activity.loadPermissions();
    }

    public static void startAppSettings(PermissionSettingActivity activity) {
        activity.openAppSettings();
    }
}
