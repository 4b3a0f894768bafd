/*
 * Click handler that closes the fragment's wxPopup window and does nothing else with the click.
 */
package app.web.callbacks;

import android.view.View;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew;

public class DismissClickListener implements View.OnClickListener {
    public final MoudleWebFragmentNew fragment;

    public DismissClickListener(MoudleWebFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.wxPopup.dismiss();
    }
}
