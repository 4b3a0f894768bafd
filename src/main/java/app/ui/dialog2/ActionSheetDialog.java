/*
 * Holds the state of a bottom action sheet: the inflated content view, theme, placement flags and
 * the Dialog it dismisses, plus a click listener for its album, camera and cancel entries. Each of
 * the three entries first closes the sheet through the static dismissDialog helper. The album and
 * camera entries then hand control to the fragment held by listener.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.permission.PermissionConstants;
import app.permission.PermissionRequestBuilder;
import app.web.callbacks.InnerFragmentPermissionCallback;
import cn.jpush.client.android.R;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew;

import java.util.Arrays;

/**
 * Action sheet dialog with a list of options to select.
 */
public class ActionSheetDialog {
    public Context context;
    public int themeResId;
    /**
     * dismissDialog checks this for null, so a dismiss while no dialog is set does nothing.
     */
    public Dialog dialog;
    public View contentView;
    public boolean showAtTop = false;
    public int animationStyle;
    public OnActionListener listener;

    public ActionSheetDialog(Context context, int themeResId) {
        this.themeResId = themeResId;
        this.context = context;
        // The content view is inflated once, here, with a null root, and the click listener reads
        // the same instance for every entry.
        contentView = View.inflate(context, R.layout.dialog_fragment,null);
    }

    /**
     * Static helper shared by every branch of OptionClickListener; it only touches self.dialog and
     * is safe to call when that is null.
     */
    public static void dismissDialog(ActionSheetDialog self) {
        Dialog dialog = self.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * listener must be a MoudleWebFragmentNew.CameraIntentCallback; any other type fails the casts
     * below with a ClassCastException.
     */
    public class OptionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Album entry: builds a permission request on the fragment's host activity with
                // every permission in PermissionConstants.PERMISSIONS.
                // InnerFragmentPermissionCallback, wrapping the handler, receives the result.
                case R.id.layout_album: {
                    dismissDialog(ActionSheetDialog.this);
                    MoudleWebFragmentNew.CameraIntentCallback handler = (MoudleWebFragmentNew.CameraIntentCallback) listener;
                    FragmentActivity activity = handler.fragment.getActivity();
                    PermissionRequestBuilder builder = new PermissionRequestBuilder(activity);
                    builder.permissions.addAll(Arrays.asList(PermissionConstants.PERMISSIONS));
                    builder.request(new InnerFragmentPermissionCallback(handler));
                    break;
                }
                // Camera entry goes straight to the fragment's openFileChooserWithPermission with
                // the handler's captureIntent, with no permission builder used here.
                case R.id.layout_takephote: {
                    dismissDialog(ActionSheetDialog.this);
                    MoudleWebFragmentNew.CameraIntentCallback handler = (MoudleWebFragmentNew.CameraIntentCallback) listener;
                    handler.fragment.openFileChooserWithPermission(handler.captureIntent);
                    break;
                }
                case R.id.txt_cancel:
                    dismissDialog(ActionSheetDialog.this);
                    break;
            }
        }

    }

    public interface OnActionListener {
    }
}
