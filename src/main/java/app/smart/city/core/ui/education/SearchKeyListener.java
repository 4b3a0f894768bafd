/*
 * Turns the Enter key in the school search box into a school-list request: the keyboard is hidden,
 * the typed text goes out as the "searchKey" parameter of REQUEST_SCHOOLLIST through the screen's
 * request helper, and a wait dialog is shown.
 */
package app.smart.city.core.ui.education;

import android.view.KeyEvent;
import android.view.View;

import com.pingan.smartcity.iyixing.activities.education.SearchSchoolActivity;

import java.util.HashMap;

/** Enter on the search box hides the keyboard and searches the schools by the typed name. */
public class SearchKeyListener implements View.OnKeyListener {
    public final SearchSchoolActivity activity;

    public SearchKeyListener(SearchSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key release acts and returns true; the press and every other key return false,
        // so the box handles them as usual.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            SearchSchoolActivity.hideKeyboard(activity, activity, v);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("searchKey", activity.keywordInput.getText().toString());
            activity.requestHelper.sendRequest(SearchSchoolActivity.REQUEST_SCHOOLLIST, params);
            activity.showWaitDialog(true);
            return true;
        }
        return false;
    }
}
