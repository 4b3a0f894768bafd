/*
 * Handles taps on the classification list of the hospital detail screen: it marks the tapped entry
 * as selected and replaces the section list with that entry's sections.
 */
package app.reservation;

import android.view.View;
import android.widget.AdapterView;

import com.pingan.smartcity.iyixing.activities.reservation.HospitalDetailActivity;

public class HospitalSectionClickListener implements AdapterView.OnItemClickListener {

	public final HospitalDetailActivity activity;

	public HospitalSectionClickListener(HospitalDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The classification list is redrawn only when the selection changes, but tapping the
		// current entry still rebuilds the section list below.
		if (position != activity.classifyAdapter.selectedIndex) {
			activity.classifyAdapter.selectedIndex = position;
			activity.classifyAdapter.notifyDataSetChanged();
		}
		activity.sections = activity.sectionInfos.get(position).getSectionList();
		activity.classify = activity.sectionInfos.get(position).getClassify();
		// The sections and classify fields are updated first, so the new SectionAdapter is built
		// over the tapped entry's list.
		activity.sectionAdapter = activity.new SectionAdapter(activity, activity.sections);
		activity.sectionList.setAdapter(activity.sectionAdapter);
	}

}
