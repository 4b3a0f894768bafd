package app.water.listener;

import com.pingan.smartcity.iyixing.activities.water.NewWaterActivity;
import com.pingan.smartcity.iyixing.model.main.city.water.WaterDetailInfo;

/**
 * Keeps the activity; the generic argument fixes the type WaterDetailInfo.
 */
public class WaterDetailType extends f.j.a.f0.a<WaterDetailInfo> {

    public final NewWaterActivity activity;

    public WaterDetailType(NewWaterActivity activity) {
        this.activity = activity;
    }
}
