/*
 * Restarts the drug search when Enter is released: the keyboard is hidden, page goes back to 1,
 * the old results are cleared and loadData fetches anew.
 */
package app.ui.listener;

import android.view.KeyEvent;
import android.view.View;

import com.pingan.smartcity.iyixing.activities.drugs.SearchDrugsActivity;

/**
 * Enter in the drug search box: hides the keyboard and searches again from the first page.
 */
public class EnterKeyListener implements View.OnKeyListener {
    public final SearchDrugsActivity activity;

    public EnterKeyListener(SearchDrugsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            SearchDrugsActivity.hideKeyboard(activity, activity, v);
            activity.page = 1;
            activity.searchResults.clear();
            activity.loadData();
        }
        // Both the press and the release of Enter are consumed, so the box never gets the key,
        // while only the release starts a search.
        return true;
    }
}
