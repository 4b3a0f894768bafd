/*
 * Permission result that calls MoudleWebFragmentNew.startVideoCapture for the fragment whatever
 * the denied list holds; the list is not read.
 */
package app.web.callbacks;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew;
import app.util5.permission.PermissionCallback;

import java.util.List;

public class ReloadResultListener implements PermissionCallback {
    public final MoudleWebFragmentNew fragment;

    public ReloadResultListener(MoudleWebFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionResult(List<String> denied) {
        MoudleWebFragmentNew.startVideoCapture(fragment);
    }
}
