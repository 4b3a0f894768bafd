/*
 * Serializable record of one dated double value and an integer dataType, with public fields and
 * getters but no setters.
 */
package com.pingan.smartcity.iyixing.model.main.city.water;

import java.io.Serializable;

public class BlockDataEntity implements Serializable {

    public String date;
    public double value;
    public int dataType;

    public String getDate() {
        return date;
    }

    public double getValue() {
        return value;
    }

    public int getDataType() {
        return dataType;
    }
}
