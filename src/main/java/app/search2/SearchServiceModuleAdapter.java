/*
 * Binds the module section of the search results screen. It shows the section heading only on tab
 * 0 and fills the inner grid with a ModuleGridAdapter that highlights the current input. A tap on
 * a module records the activity's keyword in SearchHistory, then dispatches the module's menu code
 * through MessageRouter.
 */
package app.search2;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.activities.searchservice.SearchServiceActivity;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityModuleEntity;
import com.pingan.smartcity.iyixing.utils.view.MyListView;

import app.adapter.base.BaseAdapterItem;
import app.util5.MessageRouter;

import java.util.List;

public class SearchServiceModuleAdapter extends BaseAdapterItem {

	public final SearchServiceActivity activity;
	@SuppressWarnings("rawtypes")
	public final List modules;

	public SearchServiceModuleAdapter(SearchServiceActivity activity, Context context, int resId,
							   @SuppressWarnings("rawtypes") List modules) {
		super(context, resId);
		this.activity = activity;
		this.modules = modules;
	}

	@Override
	public void bindData(int position, View view, Object data) {
		TextView labelView = (TextView) view.findViewById(R.id.labelMainText);
		// The heading label is visible only when currentTab is 0.
		if (activity.currentTab != 0) { // 不显示
			labelView.setVisibility(View.GONE);
		} else { // 显示
			labelView.setVisibility(View.VISIBLE);
		}
		// 模块
		MyListView menuListView = (MyListView) view.findViewById(R.id.itemMainGrid);
		// A fresh grid adapter over the same modules list is built on every bind, and it picks up
		// the current input text as its highlight before it is attached.
		ModuleGridAdapter adapter = new ModuleGridAdapter(activity, modules);
		adapter.highlight = activity.searchInput.getText().toString();
		menuListView.setAdapter(adapter);
		menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
				SearchHistory searchHistory = SearchHistory.getInstance();
				// The history panel is redrawn before the keyword is added, so it shows the list
				// as it was before this tap.
				searchHistory.showKeywords(activity, activity.defaultPanel);
				searchHistory.addKeyword(activity.keyword);
				// 模块
				ZjsyCityModuleEntity entity = (ZjsyCityModuleEntity) modules.get(arg2);
				MessageRouter router = MessageRouter.getInstance();
				String isPassword = entity.getIsPassword();
				boolean isLoginNeeded = "1".equals(isPassword);
				String menuCode2 = entity.getMenuCode();
				// The router gets the module's menu code, the tapped view's id and the activity.
				router.dispatch(menuCode2, view.getId(), activity);
			}
		});
		// The base class binding runs last, after the grid and its click handler are set.
		super.bindData(position, view, data);
	}

}
