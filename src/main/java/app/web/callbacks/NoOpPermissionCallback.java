/*
 * The constructor takes a MoudleWebFragmentNew but keeps no field, so nothing here can reach the
 * fragment after a permission result.
 */
package app.web.callbacks;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew;
import app.permission.PermissionCallback;

import java.util.List;

/**
 * PermissionCallback that ignores both results.
 */
public class NoOpPermissionCallback implements PermissionCallback {

    public NoOpPermissionCallback(MoudleWebFragmentNew fragment) {
    }

    @Override
    public void onGranted(List<String> granted, boolean all) {
    }

    @Override
    public void onDenied(List<String> denied, boolean neverAsk) {
    }
}
