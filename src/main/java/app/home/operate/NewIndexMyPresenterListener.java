/*
 * AvatarTipDialog callback that keeps the fragment and the dialog it was built with; it declares
 * no methods of its own.
 */
package app.home.operate;

import app.ui.dialog2.AvatarTipDialog;

import com.pingan.smartcity.iyixing.newindex.fragments.NewIndexMyFragment;

public class NewIndexMyPresenterListener implements AvatarTipDialog.Callback {

    public final AvatarTipDialog tracker;

    public final NewIndexMyFragment fragment;

    public NewIndexMyPresenterListener(NewIndexMyFragment fragment, AvatarTipDialog tracker) {
        this.fragment = fragment;
        this.tracker = tracker;
    }
}
