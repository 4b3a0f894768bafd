/*
 * One day's booking slots: dateInfo, weekDay, a start and end time and a surplusNumber. It also
 * holds a list of Time entries that carry the same three slot fields.
 */
package com.pingan.smartcity.iyixing.model.main.city.reservation;

import java.io.Serializable;
import java.util.List;

public class TimeInfo implements Serializable {

    public String dateInfo;
    public String weekDay;
    public String startTime;
    public String endTime;
    /**
     * surplusNumber is a String at both levels, so counting needs parsing first.
     */
    public String surplusNumber;
    public List<Time> timeList;

    public String getDateInfo() {
        return dateInfo;
    }

    public void setDateInfo(String dateInfo) {
        this.dateInfo = dateInfo;
    }

    /**
     * weekDay has a setter but no getter, so it is read through the public field.
     */
    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSurplusNumber() {
        return surplusNumber;
    }

    public void setSurplusNumber(String surplusNumber) {
        this.surplusNumber = surplusNumber;
    }

    /**
     * timeList likewise has only a setter, and a TimeInfo whose list was never set holds null
     * here.
     */
    public void setTimeList(List<Time> timeList) {
        this.timeList = timeList;
    }

    public static class Time implements Serializable {

        public String startTime;
        public String endTime;
        public String surplusNumber;

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getSurplusNumber() {
            return surplusNumber;
        }
    }
}
