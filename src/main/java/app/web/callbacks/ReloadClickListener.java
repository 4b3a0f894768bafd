/*
 * On click, reloads the fragment's web view, fetching its current page again; the clicked view is
 * not used.
 */
package app.web.callbacks;

import android.view.View;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew;

public class ReloadClickListener implements View.OnClickListener {
    public final MoudleWebFragmentNew fragment;

    public ReloadClickListener(MoudleWebFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.webView.reload();
    }
}
