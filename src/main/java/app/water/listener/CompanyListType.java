/*
 * Gson type token for List<ExtraInfo>, used to deserialize company lists with their element type;
 * it keeps the bind activity.
 */
package app.water.listener;

import com.pingan.smartcity.iyixing.activities.water.NewWaterBindActivity;

import java.util.List;

import app.data.entity.extra.ExtraInfo;

public class CompanyListType extends com.google.gson.reflect.TypeToken<List<ExtraInfo>> {

    public final NewWaterBindActivity activity;

    public CompanyListType(NewWaterBindActivity activity) {
        this.activity = activity;
    }
}
