/*
 * Loads the next page of water history on a click, but only while the activity reports more pages.
 */
package app.water.listener;

import android.view.View;

import com.pingan.smartcity.iyixing.activities.water.NewWaterHistoryActivity;

public class WaterHistoryMoreClickListener implements View.OnClickListener {

    public final NewWaterHistoryActivity activity;

    public WaterHistoryMoreClickListener(NewWaterHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.hasMore) {
            // histories must be non-empty here, since its last entry is read by index size minus
            // one.
            activity.histories.get(activity.histories.size() - 1).getYearDate();
            activity.loadMore();
        }
    }
}
