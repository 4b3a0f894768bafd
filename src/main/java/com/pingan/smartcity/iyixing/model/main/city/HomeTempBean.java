/*
 * Holds a key and name pair with a line flag that stays false until setLine changes it.
 */
package com.pingan.smartcity.iyixing.model.main.city;

/**
 * 临时值
 */
public class HomeTempBean {
    public String key;
    public String name;
    public boolean line = false;

    /**
     * The boolean getter uses the is prefix, so by JavaBeans convention the property is named
     * line.
     */
    public boolean isLine() {
        return line;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLine(boolean line) {
        this.line = line;
    }
}
