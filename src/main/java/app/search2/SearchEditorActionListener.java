/*
 * Handles the keyboard search action on the search input: it saves the typed text as the activity
 * keyword and records it in search history, then either runs a search or restores the default
 * panels.
 */
package app.search2;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.activities.searchservice.SearchServiceActivity;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final SearchServiceActivity activity;

    public SearchEditorActionListener(SearchServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is handled; any other action passes through untouched.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String inputKey = activity.searchInput.getText().toString();
            activity.keyword = inputKey;
            // The keyword is shown and added to history before the empty check, so an empty input
            // also reaches addKeyword.
            SearchHistory.getInstance().showKeywords(activity, activity.defaultPanel);
            SearchHistory.getInstance().addKeyword(activity.keyword);
            if (inputKey != null && !inputKey.equals("")) {
                activity.search("" + inputKey);
            } else {
                //返回默认界面
                activity.defaultPanel.setVisibility(View.VISIBLE);
                activity.resultPanel.setVisibility(View.INVISIBLE);
                activity.emptyPanel.setVisibility(View.INVISIBLE);
                activity.selectAllTab();
            }
        }
        // False is returned in every case, so the action is never reported as consumed.
        return false;
    }
}
