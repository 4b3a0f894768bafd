/*
 * Serializable record of nine text fields for one drug entry, from id and name to level and flag.
 * There are getters but no setters, so values are set through the public fields; every field is a
 * String and stays null until assigned.
 */
package com.pingan.smartcity.iyixing.model.main.city.drugs;

import java.io.Serializable;

public class DrugsInfo implements Serializable {

    public String id;
    public String name;
    public String commonName;
    public String catalogNo;
    public String standard;
    public String unit;
    public String type;
    public String level;
    public String flag;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCommonName() {
        return commonName;
    }

    public String getCatalogNo() {
        return catalogNo;
    }

    public String getStandard() {
        return standard;
    }

    public String getUnit() {
        return unit;
    }

    public String getType() {
        return type;
    }

    public String getLevel() {
        return level;
    }

    public String getFlag() {
        return flag;
    }
}
