/*
 * Copies the fragment's shareUrl to the clipboard as plain text and shows a confirmation toast
 * once the clipboard reports a primary clip. It then passes a message with what set to 4 to the
 * ShareContent handler.
 */
package app.web.callbacks;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew;
import app.share.ui.ShareContent;

public class CopyLinkClickListener implements View.OnClickListener {
    public final MoudleWebFragmentNew fragment;
    public final ShareContent handler;

    public CopyLinkClickListener(MoudleWebFragmentNew fragment, ShareContent handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        Context context = fragment.getActivity();
        String text = fragment.shareUrl;
        ClipboardManager clipboard = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // A null label is passed, so only the text is stored in the clip.
            ClipData clip = ClipData.newPlainText(null, text);
            clipboard.setPrimaryClip(clip);
            if (clipboard.hasPrimaryClip()) {
                clipboard.getPrimaryClip()
                        .getItemAt(0).getText();
                Toast.makeText(context, "已复制到剪切板", Toast.LENGTH_SHORT).show();
            }
        }

        // Built after the clipboard block whether or not a clipboard service was found, so the
        // handler is told about the click in both cases.
        Message msg = new Message();
        msg.what = 4;
        handler.handleMessage(msg);
    }
}
