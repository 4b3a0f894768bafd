/*
 * Picks a company from the list: it marks the tapped row selected, returns that company as the
 * "company" extra with RESULT_OK, and closes the chooser.
 */
package app.water.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pingan.smartcity.iyixing.activities.water.FeeChooseCompanyActivity;

import app.data.entity.extra.ExtraInfo;

public class CompanyPickClickListener implements AdapterView.OnItemClickListener {

    public final FeeChooseCompanyActivity activity;

    public CompanyPickClickListener(FeeChooseCompanyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FeeChooseCompanyActivity.CompanyAdapter adapter = activity.adapter;
        adapter.selectedIndex = position;
        adapter.notifyDataSetChanged();
        // position indexes companies directly, so that list must match the adapter's row order.
        ExtraInfo extra = activity.companies.get(position);
        Intent data = new Intent();
        data.putExtra("company", extra);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
