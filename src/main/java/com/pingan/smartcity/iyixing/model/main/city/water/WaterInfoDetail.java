/*
 * Wraps a single NestedInfo in a public mutable field that is null until setWaterInfo runs. The
 * getter returns that same reference.
 */
package com.pingan.smartcity.iyixing.model.main.city.water;

import app.data.entity.extra.nested.NestedInfo;

public class WaterInfoDetail {

    public NestedInfo waterInfo;

    public void setWaterInfo(NestedInfo waterInfo) {
        this.waterInfo = waterInfo;
    }

    public NestedInfo getWaterInfo() {
        return waterInfo;
    }

}
