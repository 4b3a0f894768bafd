/*
 * A Gson TypeToken subclass that captures List<SevenDaysBean>, so the generic element type
 * survives erasure when seven-day data is deserialized.
 */
package app.weather.forecast;

import com.pingan.smartcity.iyixing.activities.weather.WeatherActivity;
import com.pingan.smartcity.iyixing.model.main.city.weather.SevenDaysBean;

import java.util.List;

/**
 * 未来七天天气序列化类
 */
public class SevenDaysTypeToken extends com.google.gson.reflect.TypeToken<List<SevenDaysBean>> {
    public final WeatherActivity activity;

    public SevenDaysTypeToken(WeatherActivity weatherActivity) {
        this.activity = weatherActivity;
    }
}
