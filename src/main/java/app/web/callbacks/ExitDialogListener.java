/*
 * Answers the fragment's login confirm dialog, and both choices dismiss loginDialog first. Confirm
 * starts login for the fragment's moduleKey and finishes the host activity. Cancel records a
 * moduleOut entry for moduleKey and finishes the activity only when the fragment is not a tab.
 */
package app.web.callbacks;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import app.ui.dialog2.ConfirmDialog;

public class ExitDialogListener implements ConfirmDialog.ConfirmCallback {
    public final MoudleWebFragmentNew fragment;

    public ExitDialogListener(MoudleWebFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.loginDialog.dismiss();
        ZjsyApplication.instance.startLoginWithModule(fragment.getActivity(), fragment.moduleKey);
        fragment.getActivity().finish();
    }

    @Override
    public void onCancel() {
        fragment.loginDialog.dismiss();
        RecordManager.getInstance(fragment.getActivity()).addRecord("moduleOut", fragment.moduleKey, "");
        // A tab fragment keeps its activity open after cancel, since finishing it would close the
        // other tabs too.
        if (!fragment.isTab) {
            fragment.getActivity().finish();
        }
    }
}
