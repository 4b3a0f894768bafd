/*
 * A Gson TypeToken subclass that captures List<HourForecastBean>, so the generic element type
 * survives erasure when hourly data is deserialized.
 */
package app.weather.forecast;

import com.pingan.smartcity.iyixing.activities.weather.WeatherActivity;
import com.pingan.smartcity.iyixing.model.main.city.weather.HourForecastBean;

import java.util.List;

/**
 * 逐小时数据序列化类
 */
public class HourForecastTypeToken extends com.google.gson.reflect.TypeToken<List<HourForecastBean>> {
    public final WeatherActivity activity;

    public HourForecastTypeToken(WeatherActivity weatherActivity) {
        this.activity = weatherActivity;
    }
}
