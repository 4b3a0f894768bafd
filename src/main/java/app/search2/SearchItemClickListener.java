/*
 * Handles a tap on a search result: it refreshes and records search history, looks up the tapped
 * module entry and routes its menu code and the view id through MessageRouter.
 */
package app.search2;

import android.view.View;
import android.widget.AdapterView;

import com.pingan.smartcity.iyixing.activities.searchservice.SearchServiceActivity;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityModuleEntity;

import app.util5.MessageRouter;

public class SearchItemClickListener implements AdapterView.OnItemClickListener {

    public final SearchServiceActivity activity;

    public SearchItemClickListener(SearchServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchHistory history = SearchHistory.getInstance();
        history.showKeywords(activity, activity.defaultPanel);
        history.addKeyword(activity.keyword);
        // position indexes menuResults directly, so that list must stay in the same order as the
        // adapter rows.
        ZjsyCityModuleEntity entity = activity.menuResults.get(position);
        boolean isNeedLogin = "1".equals(entity.getIsPassword());
        MessageRouter.getInstance().dispatch(entity.getMenuCode(), view.getId(), activity);
    }
}
