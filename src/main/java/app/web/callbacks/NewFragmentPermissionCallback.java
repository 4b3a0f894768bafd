/*
 * Permission result that calls MoudleWebFragmentNew.initLocation on both outcomes. A denial first
 * shows either the settings hint or the per-permission toast.
 */
package app.web.callbacks;

import android.widget.Toast;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew;
import app.permission.PermissionCallback;
import app.util4.AppUtilsKt;

import java.util.List;

public class NewFragmentPermissionCallback implements PermissionCallback {
    public final MoudleWebFragmentNew fragment;

    public NewFragmentPermissionCallback(MoudleWebFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted(List<String> granted, boolean all) {
        MoudleWebFragmentNew.initLocation(fragment);
    }

    @Override
    public void onDenied(List<String> denied, boolean neverAsk) {
        if (neverAsk) {
            Toast.makeText(fragment.getActivity(), "请到“我的-设置”中，进入“系统权限”开启相关权限！", Toast.LENGTH_SHORT).show();
        } else {
            AppUtilsKt.showPermissionToast(fragment.getActivity(), denied);
        }
        // Also reached on denial, so initLocation runs with or without the permissions and has to
        // work either way.
        MoudleWebFragmentNew.initLocation(fragment);
    }
}
