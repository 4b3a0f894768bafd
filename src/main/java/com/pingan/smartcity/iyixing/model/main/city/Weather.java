/*
 * Holds an air-quality reading and a nested temperature record, all as strings passed through
 * plain accessors.
 */
package com.pingan.smartcity.iyixing.model.main.city;

public class Weather {

    public String aqi;
    public Temp temperature;

    public String getAqi() {
        return aqi;
    }

    public Temp getTemperature() {
        return temperature;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public void setTemperature(Temp temperature) {
        this.temperature = temperature;
    }

    /**
     * Non-static inner class, so a Temp instance needs an enclosing Weather. The code and the day
     * and night values are strings, so any numeric comparison requires parsing them first.
     */
    public class Temp {
        public String code;
        public String nightTemper;
        public String dayTemper;

        public String getCode() {
            return code;
        }

        public String getNightTemper() {
            return nightTemper;
        }

        public String getDayTemper() {
            return dayTemper;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setNightTemper(String nightTemper) {
            this.nightTemper = nightTemper;
        }

        public void setDayTemper(String dayTemper) {
            this.dayTemper = dayTemper;
        }
    }
}
