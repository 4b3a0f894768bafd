/*
 * Permission result that passes the denied permissions first to PermissionTracker.track and then
 * to showPermissionToast, using the fragment's activity for both calls.
 */
package app.web.callbacks;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew;
import app.util5.permission.PermissionCallback;
import app.util5.permission.PermissionTracker;
import app.util4.AppUtilsKt;

import java.util.List;

public class ShareResultListener implements PermissionCallback {
    public final MoudleWebFragmentNew fragment;

    public ShareResultListener(MoudleWebFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionResult(List<String> denied) {
        PermissionTracker.track(fragment.getActivity(), denied);
        AppUtilsKt.showPermissionToast(fragment.getActivity(), denied);
    }
}
