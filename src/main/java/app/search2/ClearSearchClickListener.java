/*
 * Returns the search screen to its starting state when the clear control is tapped. It empties the
 * input, redraws the history keywords, shows the default panel, hides the result and empty panels,
 * and reselects the all tab.
 */
package app.search2;

import android.view.View;

import com.pingan.smartcity.iyixing.activities.searchservice.SearchServiceActivity;

public class ClearSearchClickListener implements View.OnClickListener {

	public final SearchServiceActivity activity;

	public ClearSearchClickListener(SearchServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchInput.setText("");
		// 更新历史搜索条
		SearchHistory searchHistory = SearchHistory.getInstance();
		searchHistory.showKeywords(activity, activity.defaultPanel);
		// 显示默认面板，隐藏正常面板
		activity.defaultPanel.setVisibility(View.VISIBLE);
		activity.resultPanel.setVisibility(View.INVISIBLE);
		// 隐藏空数据面板
		activity.emptyPanel.setVisibility(View.INVISIBLE);
		activity.selectAllTab();
	}

}
