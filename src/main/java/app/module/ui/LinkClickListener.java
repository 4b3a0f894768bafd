/*
 * Click handler that opens the stored share URL and its title in a web activity started from the
 * fragment's activity.
 */
package app.module.ui;

import android.view.View;

import app.util4.AppUtilsKt;

import com.pingan.smartcity.iyixing.fragments.NewLCMsgFragment;

public class LinkClickListener implements View.OnClickListener {
    public final NewLCMsgFragment fragment;
    public final String shareUrl;
    public final String shareTitle;

    public LinkClickListener(NewLCMsgFragment fragment, String shareTitle, String shareUrl) {
        this.fragment = fragment;
        this.shareTitle = shareTitle;
        this.shareUrl = shareUrl;
    }

    @Override
    public void onClick(View v) {
        // The title and URL are fixed when the listener is built, so each clicked view opens the
        // link it was created with.
        AppUtilsKt.openWebActivity(fragment.getActivity(), "", shareTitle, shareUrl);
    }
}
