/*
 * PermissionHandler that grants every request it receives by casting it to
 * PermissionGrantedRequest and calling grant. The fragment given to the constructor is not kept. A
 * request of any other type makes the cast throw ClassCastException.
 */
package app.web.callbacks;

import android.content.Context;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew;
import app.util5.permission.PermissionHandler;
import app.util5.permission.PermissionRequest;
import app.util5.permission.PermissionGrantedRequest;

import java.util.List;

public class ShareCompleteHandler implements PermissionHandler {

    public ShareCompleteHandler(MoudleWebFragmentNew fragment) {
    }

    @Override
    public void handlePermission(Context context, List<String> pending, PermissionRequest request) {
        ((PermissionGrantedRequest) request).grant();
    }
}
