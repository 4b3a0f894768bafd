/*
 * On click, sends the fragment's share fields plus the stored user phone through HttpRequester
 * with code 100143. Replies go to the fragment's request handler. It then passes a message with
 * what 4 to the ShareContent handler.
 */
package app.web.callbacks;

import android.os.Message;
import android.view.View;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew;
import app.net.response.HttpRequester;
import app.util5.prefs.UserPrefs;
import app.share.ui.ShareContent;

import java.util.HashMap;

public class ShareClickListener implements View.OnClickListener {
    public final MoudleWebFragmentNew fragment;
    public final ShareContent handler;

    public ShareClickListener(MoudleWebFragmentNew fragment, ShareContent handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        HttpRequester requester = new HttpRequester(
                fragment.getActivity(), MoudleWebFragmentNew.requestHandlerOf(fragment));
        HashMap<String, String> params = new HashMap<>();
        params.put("title", fragment.shareTitle);
        params.put("url", fragment.shareUrl);
        params.put("picture", fragment.shareIcon);
        params.put("publisher", fragment.sharePublisher);
        params.put("shareType", fragment.shareType);
        // The phone is read from UserPrefs under the key user_phone and sent alongside the share
        // fields.
        params.put("phone", UserPrefs.peek(fragment.getActivity()).getString("user_phone"));
        requester.sendRequest(100143, params);

        Message msg = new Message();
        msg.what = 4;
        handler.handleMessage(msg);
    }
}
