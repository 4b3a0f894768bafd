/*
 * On click, asks for the storage permission group alone and then calls ImagePickDialog.pickImage
 * to fill uri for both activity and fragment. Its fields and onClick are the same as
 * FragmentPermissionClickListener's. The request is tied to owner.context, which has to be an
 * Activity.
 */
package app.map.navigation;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.List;

import app.util4.AppUtilsKt;
import app.permission.PermissionCallback;
import app.permission.PermissionConstants;
import app.permission.PermissionRequestBuilder;

/**
 * Asks for the PermissionConstants.STORAGE permissions, then picks an image into uri, passing both activity and
 * fragment.
 */
public class FragmentPermissionSecondClickListener implements View.OnClickListener {

    public final ImagePickDialog owner;
    public final Activity activity;
    public final Fragment fragment;
    public final Uri uri;

    public FragmentPermissionSecondClickListener(ImagePickDialog owner, Activity activity, Fragment fragment, Uri uri) {
        this.owner = owner;
        this.activity = activity;
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public void onClick(View v) {
        // A dialog built with a non-Activity context makes this cast throw ClassCastException.
        PermissionRequestBuilder permissionRequest = new PermissionRequestBuilder((Activity) owner.context);
        permissionRequest.permissions.addAll(Arrays.asList(PermissionConstants.STORAGE));
        permissionRequest.request(new PermissionCallback() {
                    @Override
                    public void onDenied(List<String> deniedList, boolean isAllGranted) {
                        // isAllGranted true shows the fixed hint to enable permissions in
                        // settings; false passes deniedList to showPermissionToast.
                        if (isAllGranted) {
                            Toast.makeText(owner.context, "请到“我的-设置”中，进入“系统权限”开启相关权限！", Toast.LENGTH_SHORT).show();
                        } else {
                            AppUtilsKt.showPermissionToast(owner.context, deniedList);
                        }
                    }

                    @Override
                    public void onGranted(List<String> callList, boolean isAllGranted) {
                        // No isAllGranted check here: any onGranted callback opens the picker,
                        // even after a partial grant.
                        ImagePickDialog.pickImage(owner, activity, fragment, uri);
                    }
                });
    }


}
