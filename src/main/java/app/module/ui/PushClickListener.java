/*
 * Click handler that opens PushContentActivity to show a push message's title, content type and
 * content.
 */
package app.module.ui;

import android.content.Intent;
import android.view.View;

import com.pingan.smartcity.iyixing.activities.jpush.PushContentActivity;
import com.pingan.smartcity.iyixing.fragments.NewLCMsgFragment;

public class PushClickListener implements View.OnClickListener {
    public final NewLCMsgFragment fragment;
    public final String title;
    public final String contentType;
    public final String content;

    public PushClickListener(NewLCMsgFragment fragment, String title, String contentType, String content) {
        this.fragment = fragment;
        this.title = title;
        this.contentType = contentType;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(fragment.getActivity(), PushContentActivity.class);
        // The extras use the short keys t, ct and c, and the receiving activity must read them
        // under those same names.
        intent.putExtra("t", title);
        intent.putExtra("ct", contentType);
        intent.putExtra("c", content);
        // The activity is started through the fragment, so the fragment must be attached when the
        // view is clicked.
        fragment.startActivity(intent);
    }
}
