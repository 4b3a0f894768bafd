/*
 * Filters the section search screen on every text change. It rebuilds the activity's shared
 * searchResults list from all sections whose name contains the current input, pairing each match
 * with its classification. It then passes the list and the keyword to the result adapter, which is
 * created on first use and only refreshed afterwards because it holds the same list object.
 */
package app.reservation;

import android.text.Editable;
import android.text.TextWatcher;

import com.pingan.smartcity.iyixing.activities.reservation.SectionSearchActivity;
import com.pingan.smartcity.iyixing.model.main.city.reservation.SearchSectionBean;

public class SectionSearchTextWatcher implements TextWatcher {

	public final SectionSearchActivity activity;

	public SectionSearchTextWatcher(SectionSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.searchResults.clear();
		for (int i = 0; i < activity.sectionList.size(); i++) {
			for (int j = 0; j < activity.sectionList.get(i).getSectionList().size(); j++) {
				// Matching is a plain case-sensitive substring test against the edit field's text,
				// not the s argument.
				if (activity.sectionList.get(i).getSectionList().get(j).getName()
						.contains(activity.searchEdit.getText().toString())) {
					SearchSectionBean section = new SearchSectionBean();
					section.setClassfy(activity.sectionList.get(i).getClassify());
					section.setSection(
							activity.sectionList.get(i).getSectionList().get(j));
					activity.searchResults.add(section);
				}
			}
		}
		// An empty string is contained in every name, so the loop above would list all sections;
		// clearing here shows no results for an empty query instead.
		if("".equals(activity.searchEdit.getText().toString())) {
			activity.searchResults.clear();
		}
		if(activity.adapter == null) {
			activity.adapter = activity.new SearchSectionAdapter
					(activity, activity.searchResults);
			// The keyword is set before the adapter is attached or notified, so rows draw with the
			// new highlight.
			activity.adapter.keyword = activity.searchEdit.getText().toString();
			activity.resultList.setAdapter(activity.adapter);
		} else {
			activity.adapter.keyword = activity.searchEdit.getText().toString();
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
