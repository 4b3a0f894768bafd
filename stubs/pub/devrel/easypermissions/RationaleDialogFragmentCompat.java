// Stand-in for EasyPermissions (pub.devrel.easypermissions): the rationale dialog on a support fragment manager.
package pub.devrel.easypermissions;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class RationaleDialogFragmentCompat extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return RationaleDialogClickListener.createDialog(getActivity(), getArguments());
    }
}
