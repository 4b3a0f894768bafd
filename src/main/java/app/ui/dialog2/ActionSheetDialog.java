package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.permission.PermissionConstants;
import app.permission.PermissionRequestBuilder;
import app.web.callbacks.InnerFragmentPermissionCallback;
import cn.jpush.client.android.R;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew$ActionSheetHandler;

import java.util.Arrays;

/**
 * Action sheet dialog with a list of options to select.
 */
public class ActionSheetDialog {
    /**
     * The dialog field stays null until a dialog is built and assigned, so every dismiss path
     * checks it first.
     */
    public Context context;
    public int themeResId;
    public Dialog dialog;
    public View view;
    public boolean topGravity = false;
    public int animStyle;
    public ActionSheetCallback callback;

    public ActionSheetDialog(Context context, int themeResId) {
        this.themeResId = themeResId;
        this.context = context;
        // The content view is inflated once per instance, so each show reuses the same view and
        // its listeners.
        view = View.inflate(context, R.layout.dialog_fragment,null);
    }

    /**
     * Safe to call before any dialog exists; a null dialog is skipped.
     */
    public static void dismissDialog(ActionSheetDialog self) {
        Dialog dialog = self.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * callback must be a MoudleWebFragmentNew$ActionSheetHandler; any other type fails the casts
     * below with a ClassCastException.
     */
    public class ActionSheetClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_album: {
                    // Each option closes the sheet before its action, so a permission prompt or
                    // camera screen does not open over it.
                    dismissDialog(ActionSheetDialog.this);
                    MoudleWebFragmentNew$ActionSheetHandler handler = (MoudleWebFragmentNew$ActionSheetHandler) callback;
                    FragmentActivity activity = handler.this$0.getHostActivity();
                    PermissionRequestBuilder builder = new PermissionRequestBuilder(activity);
                    // The request covers every entry in PermissionConstants.PERMISSIONS; the
                    // result is delivered through the handler.
                    builder.permissions.addAll(Arrays.asList(PermissionConstants.PERMISSIONS));
                    builder.request(new InnerFragmentPermissionCallback(handler));
                    break;
                }
                case R.id.layout_takephote: {
                    dismissDialog(ActionSheetDialog.this);
                    MoudleWebFragmentNew$ActionSheetHandler handler = (MoudleWebFragmentNew$ActionSheetHandler) callback;
                    handler.this$0.takePhoto(handler.val$a);
                    break;
                }
                case R.id.txt_cancel:
                    dismissDialog(ActionSheetDialog.this);
                    break;
            }
        }

    }

    public interface ActionSheetCallback {
    }
}
