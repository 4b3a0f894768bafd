// Stand-in for EasyPermissions (pub.devrel.easypermissions): rationale buttons, positive asks again, negative reports denial.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.Arrays;

public class RationaleDialogClickListener implements DialogInterface.OnClickListener {
    private final Object host;
    private final String[] permissions;
    private final int requestCode;

    public RationaleDialogClickListener(Object host, String[] permissions, int requestCode) {
        this.host = host;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Only an Activity host is asked again here; the EasyPermissions listener also does so
            // for a Fragment host.
            if (host instanceof Activity) {
                ((Activity) host).requestPermissions(permissions, requestCode);
            }
        } else if (host instanceof EasyPermissions.PermissionCallbacks) {
            ((EasyPermissions.PermissionCallbacks) host).onPermissionsDenied(requestCode, Arrays.asList(permissions));
        }
    }

    /** The app shows the rationale only for an activity, so the activity is the dialog's host. */
    static android.app.AlertDialog createDialog(Activity activity, android.os.Bundle args) {
        RationaleDialogClickListener listener = new RationaleDialogClickListener(activity,
                args.getStringArray("permissions"), args.getInt("requestCode"));
        return new android.app.AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(args.getString("rationaleMsg"))
                .setPositiveButton(args.getInt("positiveButton"), listener)
                .setNegativeButton(args.getInt("negativeButton"), listener)
                .create();
    }
}
