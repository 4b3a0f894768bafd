/*
 * Pairs a date string with a selected flag; selected starts as false, the Java default, until
 * setSelected(true) is called.
 */
package com.pingan.smartcity.iyixing.model.main.city.healthrecord;

public class Healthdate {


    public String date;
    public boolean selected;//是否已经选中

    public String getDate() {
        return date;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
