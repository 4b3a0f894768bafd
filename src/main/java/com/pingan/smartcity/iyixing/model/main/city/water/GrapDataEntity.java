/*
 * Serializable pair of a date string and a double value, with public fields plus a getter and
 * setter for each.
 */
package com.pingan.smartcity.iyixing.model.main.city.water;

import java.io.Serializable;

public class GrapDataEntity implements Serializable {

    public String date;
    public double value;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
