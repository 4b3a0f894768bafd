/*
 * Gson type token for a single WaterDetailInfo object; it also keeps a reference to the water
 * activity.
 */
package app.water.listener;

import com.pingan.smartcity.iyixing.activities.water.NewWaterActivity;
import com.pingan.smartcity.iyixing.model.main.city.water.WaterDetailInfo;

public class WaterDetailType extends com.google.gson.reflect.TypeToken<WaterDetailInfo> {

    public final NewWaterActivity activity;

    public WaterDetailType(NewWaterActivity activity) {
        this.activity = activity;
    }
}
