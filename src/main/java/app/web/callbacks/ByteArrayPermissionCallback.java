/*
 * Finishes an image-save request once the permission request returns. On grant it writes
 * imageBytes under imageName through saveImageToGallery and reports the returned path. On denial
 * it shows a toast and reports "1". Both results reach the fragment through sendSaveImageResult
 * posted with runOnUiThread, so the report runs on the UI thread whichever thread delivers the
 * callback.
 */
package app.web.callbacks;

import android.widget.Toast;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew;
import app.permission.PermissionCallback;
import app.util4.AppUtilsKt;

import java.util.List;

/**
 * PermissionCallback that saves the given image bytes once permission is granted.
 */
public class ByteArrayPermissionCallback implements PermissionCallback {
    public final MoudleWebFragmentNew fragment;
    /**
     * Bytes written on grant; they stay held by this callback until the permission result arrives.
     */
    public final byte[] imageBytes;
    public final String imageName;

    public ByteArrayPermissionCallback(MoudleWebFragmentNew fragment, byte[] imageBytes, String imageName) {
        this.fragment = fragment;
        this.imageBytes = imageBytes;
        this.imageName = imageName;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        // 权限授权成功，保存图片
        String filePath = MoudleWebFragmentNew.saveImageToGallery(fragment.getActivity(), imageBytes, imageName);

        // 在主线程中返回结果
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.sendSaveImageResult(filePath);
            }
        });
    }

    @Override
    public void onDenied(List<String> denied, boolean never) {
        // When never is true, a fixed toast points the user to the app's settings page for system
        // permissions. Otherwise showPermissionToast gets the denied list.
        if (never) {
            Toast.makeText(fragment.getActivity(), "请到“我的-设置”中，进入“系统权限”开启相关权限！", Toast.LENGTH_SHORT).show();
        } else {
            AppUtilsKt.showPermissionToast(fragment.getActivity(), denied);
        }

        // 权限被拒绝时返回"1"
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sent in place of a file path, so the fragment can tell a denial from a saved
                // image.
                fragment.sendSaveImageResult("1");
            }
        });
    }
}
