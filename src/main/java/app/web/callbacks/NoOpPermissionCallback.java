package app.web.callbacks;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew;
import app.permission.PermissionListener;

import java.util.List;

/**
 * PermissionListener that ignores both results.
 */
public class NoOpPermissionCallback implements PermissionListener {

    /**
     * The fragment argument is neither stored nor used.
     */
    public NoOpPermissionCallback(MoudleWebFragmentNew fragment) {
    }

    @Override
    public void onGranted(List<String> granted, boolean all) {
    }

    @Override
    public void onDenied(List<String> denied, boolean neverAsk) {
    }
}
