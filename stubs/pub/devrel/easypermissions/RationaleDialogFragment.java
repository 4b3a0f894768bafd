// Stand-in for EasyPermissions (pub.devrel.easypermissions): the rationale dialog on a platform fragment manager.
package pub.devrel.easypermissions;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class RationaleDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        return RationaleDialogClickListener.createDialog(getActivity(), getArguments());
    }
}
