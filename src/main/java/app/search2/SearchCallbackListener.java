/*
 * Search history listener bound to the search activity; it declares no methods and stores only
 * that activity.
 */
package app.search2;

import com.pingan.smartcity.iyixing.activities.searchservice.SearchServiceActivity;

public class SearchCallbackListener implements SearchHistory.SearchHistoryListener {

    public final SearchServiceActivity activity;

    public SearchCallbackListener(SearchServiceActivity activity) {
        this.activity = activity;
    }
}
