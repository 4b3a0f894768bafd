/*
 * This test reaches the system permission screen through the main screen's "my" tab and the
 * settings screen. It then follows the camera row's status text through three states: "去设置" at
 * first, "已开启" after a granted request, and "去设置" again after the permission is withdrawn in the
 * app settings. `cameraRow` idles the main looper before each read so that pending list updates
 * are applied. `status` reads the row's status label.
 */
package com.pingan.smartcity.iyixing.activities.permissionsetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;
import com.pingan.smartcity.iyixing.activities.SettingActivity;

import app.permission.PermissionRequestBuilder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class PermissionSettingTest extends AppTest {

    /** The camera row (rows and dividers alternate). */
    static View cameraRow(PermissionSettingActivity screen) {
        // Lets posted adapter updates reach the recycler before a child is read.
        ShadowLooper.idleMainLooper();
        // Index 2 skips the first row and its divider.
        return screen.recyclerView.getChildAt(2);
    }

    static String status(View row) {
        return ((TextView) row.findViewById(R.id.search_business_activity_id_3)).getText().toString();
    }

    @Test
    public void cameraIsAskedForThenOpensTheAppSettings() {
        // The main screen is built directly, with no sign-in, unlike the module tests.
        LCNewMainActivity main = Robolectric.buildActivity(LCNewMainActivity.class).setup().get();
        main.findViewById(R.id.tab_my).performClick();
        main.findViewById(R.id.new_index_my_fragment_id_4).performClick();
        SettingActivity settings = next(main, SettingActivity.class);
        settings.permissionLayout.performClick();
        PermissionSettingActivity screen = next(settings, PermissionSettingActivity.class);
        assertEquals("系统权限管理", screen.titleView.getText().toString());
        View camera = cameraRow(screen);
        assertEquals("摄像头", ((TextView) camera.findViewById(R.id.title_view_4)).getText().toString());
        assertEquals("去设置", status(camera));

        camera.performClick();
        ShadowLooper.idleMainLooper();
        PermissionRequestBuilder.RequestFragment request =
                (PermissionRequestBuilder.RequestFragment) screen.getFragmentManager().findFragmentByTag("permission_request");
        // A tap on a row that is not yet granted adds a request fragment under
        // "permission_request" whose first permission is the camera.
        assertEquals(Manifest.permission.CAMERA, request.permissions[0]);
        // the user allows it in the system's dialog
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        request.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        camera = cameraRow(screen);
        assertEquals("已开启", status(camera));

        // Once the permission is granted, a tap opens the app details settings for this package
        // instead of asking again.
        camera.performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + screen.getPackageName(), details.getDataString());
        // turned off there, the row says so once the user is back
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // `onResume` is called by hand to stand for coming back from settings, so the row is
        // rebuilt with the denied state.
        screen.onResume();
        assertEquals("去设置", status(cameraRow(screen)));
    }
}
