/*
 * Opens SharePosterActivity with the fragment's share title, URL and icon, then passes a message
 * with what 4 to the ShareContent handler.
 */
package app.web.callbacks;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew;
import com.pingan.smartcity.iyixing.activities.other.SharePosterActivity;
import app.share.ui.ShareContent;

public class SharePosterClickListener implements View.OnClickListener {
    public final MoudleWebFragmentNew fragment;
    public final ShareContent handler;

    public SharePosterClickListener(MoudleWebFragmentNew fragment, ShareContent handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        Intent posterIntent = new Intent(fragment.getActivity(), SharePosterActivity.class);
        posterIntent.putExtra("title", fragment.shareTitle);
        posterIntent.putExtra("url", fragment.shareUrl);
        // The icon travels under the key imgUrl, while title and url keep the same names as the
        // fragment fields they carry.
        posterIntent.putExtra("imgUrl", fragment.shareIcon);
        fragment.startActivity(posterIntent);

        Message msg = new Message();
        msg.what = 4;
        handler.handleMessage(msg);
    }
}
