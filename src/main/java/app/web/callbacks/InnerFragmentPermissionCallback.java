/*
 * Permission result for the camera intent held by a MoudleWebFragmentNew.CameraIntentCallback. On
 * grant it clears permissionIdle and starts the owner's intent for a result. On denial it shows a
 * toast and sets permissionIdle back to true.
 */
package app.web.callbacks;

import android.widget.Toast;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew;
import app.permission.PermissionCallback;
import app.util4.AppUtilsKt;

import java.util.List;

public class InnerFragmentPermissionCallback implements PermissionCallback {
    public final MoudleWebFragmentNew.CameraIntentCallback owner;

    public InnerFragmentPermissionCallback(MoudleWebFragmentNew.CameraIntentCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onGranted(List<String> ignored, boolean all) {
        MoudleWebFragmentNew.CameraIntentCallback callback = owner;
        MoudleWebFragmentNew fragment = callback.fragment;
        fragment.permissionIdle = false;
        // Started through the fragment rather than its activity, so the result is delivered to the
        // fragment with request code 54321.
        fragment.startActivityForResult(callback.intent, 54321);
    }

    @Override
    public void onDenied(List<String> denied, boolean neverAsk) {
        if (neverAsk) {
            Toast.makeText(owner.fragment.getActivity(), "请到“我的-设置”中，进入“系统权限”开启相关权限！", Toast.LENGTH_SHORT).show();
        } else {
            AppUtilsKt.showPermissionToast(owner.fragment.getActivity(), denied);
        }
        owner.fragment.permissionIdle = true;
    }
}
