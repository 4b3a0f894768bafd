/*
 * Click listener bound to the water activity; a click reads the activity's current water detail
 * into a local variable.
 */
package app.water.listener;

import android.view.View;

import com.pingan.smartcity.iyixing.activities.water.NewWaterActivity;
import com.pingan.smartcity.iyixing.model.main.city.water.WaterDetailInfo;

public class WaterDetailClickListener implements View.OnClickListener {

    public final NewWaterActivity activity;

    public WaterDetailClickListener(NewWaterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WaterDetailInfo waterDetail = activity.detail;
    }
}
