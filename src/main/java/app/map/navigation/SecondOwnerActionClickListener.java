package app.map.navigation;

import android.view.View;

/**
 * Only dismisses the owning dialog. Nothing is picked or returned.
 */
public class SecondOwnerActionClickListener implements View.OnClickListener {

    public final ImagePickDialog owner;

    public SecondOwnerActionClickListener(ImagePickDialog owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
