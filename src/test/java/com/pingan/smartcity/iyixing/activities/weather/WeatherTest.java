/*
 * Checks the weather screen opened by key for the location that the tests set through system
 * properties. The screen shows the current observation, 24 hourly and 7 daily forecasts, the air
 * index, the water level and warnings. Moving the location switches to the nearest city's station,
 * and refreshing with no location still stops the pull indicator. A second test shows the screen
 * filling from what the last visit stored when the server address leads nowhere.
 */
package com.pingan.smartcity.iyixing.activities.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.pingan.smartcity.iyixing.CityTest;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WeatherTest extends CityTest {

    @Test
    public void nowHoursSevenDaysAndAirIndexWhereTheUserIs() {
        WeatherActivity weather = open(main(), "ha_city_bdtq", WeatherActivity.class);
        waitFor("weather", () -> weather.sevenDays.size() == 7 && weather.hourForecasts.size() == 24
                && weather.aqiText.getText().length() > 0 && weather.temperatureText.getText().length() > 0);
        assertEquals("宜兴环保局:56", weather.aqiText.getText().toString());
        assertEquals("24", weather.temperatureText.getText().toString());
        assertEquals("西氿水位站:3.12", weather.waterLevelText.getText().toString());
        assertEquals(View.VISIBLE, weather.warnLayout.getVisibility());
        assertEquals("今天", weather.weekLabel02.getText().toString());
        // The day chart's first high is today's 29.
        assertEquals(29, weather.tempChart.tempDay[0]);
        // The hour strip is given the same hourly list the screen holds.
        assertEquals(weather.hourForecasts, weather.hourScrollView.forecastList);
        assertFalse(weather.refreshView.isRefreshing());

        // elsewhere: the nearest city's observation, without warnings or a water station
        System.setProperty("stub.location.lat", "31.49");
        System.setProperty("stub.location.lng", "120.31");
        weather.refreshView.setRefreshing(true);
        weather.onRefresh();
        waitFor("Wuxi", () -> weather.aqiText.getText().toString().equals("无锡市监测站:72")
                && weather.waterLayout.getVisibility() == View.GONE);

        // without a fix the pull still ends
        waitFor("answers", () -> callsInFlight() == 0);
        // With both properties cleared no location fix is available.
        System.clearProperty("stub.location.lat");
        System.clearProperty("stub.location.lng");
        weather.refreshView.setRefreshing(true);
        weather.onRefresh();
        waitFor("no fix", () -> !weather.refreshView.isRefreshing());
    }

    @Test
    public void theLastWeatherShowsWhenTheServerCannotBeReached() {
        LCNewMainActivity main = main();
        WeatherActivity first = open(main, "ha_city_bdtq", WeatherActivity.class);
        waitFor("weather", () -> first.sevenDays.size() == 7 && first.aqiText.getText().length() > 0
                && first.temperatureText.getText().length() > 0);
        first.finish();

        // The address is saved here and restored in finally, so later tests reach the server
        // again.
        String address = System.getProperty("app.server");
        System.setProperty("app.server", unreachable());
        try {
            WeatherActivity again = Robolectric.buildActivity(WeatherActivity.class, first.getIntent()).setup().get();
            // shown from what the last visit kept, before any answer
            assertEquals("宜兴环保局:56", again.aqiText.getText().toString());
            assertEquals("24", again.temperatureText.getText().toString());
            assertEquals(7, again.sevenDays.size());
            // Once the failed calls end, the pull stops and the kept values stay on screen.
            waitFor("failed answers", () -> !again.refreshView.isRefreshing());
            assertEquals("宜兴环保局:56", again.aqiText.getText().toString());
        } finally {
            System.setProperty("app.server", address);
        }
    }
}
