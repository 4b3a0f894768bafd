/*
 * Runs a live search on every edit of the search input, showing the clear-history panel while text
 * is present and returning to the default panels when the field is emptied.
 */
package app.search2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.pingan.smartcity.iyixing.activities.searchservice.SearchServiceActivity;

public class SearchTextWatcher implements TextWatcher {

    public final SearchServiceActivity activity;

    public SearchTextWatcher(SearchServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // ignored
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // ignored
    }

    @Override
    public void afterTextChanged(Editable s) {
        String inputKey = s.toString();
        // Each edit that leaves text triggers a new search, so typing "abc" searches three times:
        // a, ab, then abc.
        if (inputKey != null && !inputKey.equals("")) {
            activity.clearHistoryPanel.setVisibility(View.VISIBLE);
            activity.search("" + inputKey);
        } else {
            // Deleting the last character lands here, hiding the clear-history panel before the
            // other panels are reset.
            activity.clearHistoryPanel.setVisibility(View.INVISIBLE);
            //返回默认界面
            activity.defaultPanel.setVisibility(View.VISIBLE);
            activity.resultPanel.setVisibility(View.INVISIBLE);
            activity.emptyPanel.setVisibility(View.INVISIBLE);
            activity.selectAllTab();
        }
    }
}
