/*
 * Binds the news section of the search results screen. The heading shows only on tab 0, and the
 * inner list gets a NewsListAdapter that highlights the current input. Tapping a news item records
 * the keyword in SearchHistory and opens the item's URL in a web activity.
 */
package app.search2;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.activities.searchservice.SearchServiceActivity;
import com.pingan.smartcity.iyixing.model.main.city.NewsInfo;
import com.pingan.smartcity.iyixing.utils.view.MyListView;

import app.adapter.base.BaseAdapterItem;
import app.util4.AppUtilsKt;

import java.util.List;

public class SearchServiceNewsAdapter extends BaseAdapterItem {

	public final SearchServiceActivity activity;
	@SuppressWarnings("rawtypes")
	public final List newsList;

	public SearchServiceNewsAdapter(SearchServiceActivity activity, Context context, int resId,
							 @SuppressWarnings("rawtypes") List newsList) {
		super(context, resId);
		this.activity = activity;
		this.newsList = newsList;
	}

	@Override
	public void bindData(int position, View view, Object data) {
		TextView labelView = (TextView) view.findViewById(R.id.labelMainText);
		if (activity.currentTab != 0) { // 不显示
			labelView.setVisibility(View.GONE);
		} else { // 显示
			labelView.setVisibility(View.VISIBLE);
		}
		MyListView menuListView = (MyListView) view.findViewById(R.id.itemMainList);
		// A new NewsListAdapter over the same newsList is built on every bind, and highlight is
		// set before setAdapter, so the first draw is already highlighted.
		NewsListAdapter adapter = new NewsListAdapter(activity, newsList);
		adapter.highlight = activity.searchInput.getText().toString();
		menuListView.setAdapter(adapter);
		menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
				SearchHistory searchHistory = SearchHistory.getInstance();
				// As in the module section, history is redrawn first and the keyword is saved
				// afterwards.
				searchHistory.showKeywords(activity, activity.defaultPanel);
				searchHistory.addKeyword(activity.keyword);
				// 资讯
				NewsInfo entity = (NewsInfo) newsList.get(arg2);
				AppUtilsKt.openWebActivity(activity, "", "", entity.getUrl());
			}
		});
		// The base class binding runs after the inner list and its click handler are set.
		super.bindData(position, view, data);
	}

}
