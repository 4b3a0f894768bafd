/*
 * Runs the merchant search when Enter is released in the search box; the keyboard is hidden first,
 * then SearchBusinessActivity.searchBusinesses searches with the screen's state.
 */
package app.ui.businessman;

import android.view.KeyEvent;
import android.view.View;

import com.pingan.smartcity.iyixing.activities.businessman.SearchBusinessActivity;

/** Enter on the search box hides the keyboard and searches the merchants. */
public class SearchKeyListener implements View.OnKeyListener {
    public final SearchBusinessActivity activity;

    public SearchKeyListener(SearchBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key release is consumed; the press and every other key return false and go to
        // the box's default handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            SearchBusinessActivity.hideKeyboard(activity, activity, v);
            SearchBusinessActivity.searchBusinesses(activity);
            return true;
        }
        return false;
    }
}
