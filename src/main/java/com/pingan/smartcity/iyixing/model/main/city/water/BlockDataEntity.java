package com.pingan.smartcity.iyixing.model.main.city.water;

import java.io.Serializable;

public class BlockDataEntity implements Serializable {

    public String date;
    public double value;
    public int dataType;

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

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
