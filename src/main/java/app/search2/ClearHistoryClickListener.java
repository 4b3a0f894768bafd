/*
 * Opens a confirmation dialog when the clear-history control is tapped. Confirming empties the
 * shared SearchHistory keywords, saves the empty list and redraws the history panel, which then
 * hides because no keywords remain.
 */
package app.search2;

import android.view.View;

import com.pingan.smartcity.iyixing.activities.searchservice.SearchServiceActivity;

import app.ui.dialog2.ConfirmDialog;

public class ClearHistoryClickListener implements View.OnClickListener {

	public final SearchServiceActivity activity;

	public ClearHistoryClickListener(SearchServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ConfirmDialog dialog = new ConfirmDialog(activity, "", "", "", "");
		dialog.show();
		dialog.listener = new ConfirmDialog.ConfirmCallback() {
			@Override
			public void onConfirm() {
				// 更新历史搜索条
				SearchHistory searchHistory = SearchHistory.getInstance();
				searchHistory.keywords.clear();
				// Saving before redrawing keeps the stored list and the shown labels in agreement.
				searchHistory.saveKeywords();
				searchHistory.showKeywords(activity, activity.defaultPanel);
			}

			@Override
			public void onCancel() {

			}
		};
	}

}
