/*
 * Flat, read-write record of one theme icon entry, with a public field for each value and a getter
 * and setter that pass each value through unchanged.
 */
package com.pingan.smartcity.iyixing.model.main.city;

public class ThemeInfo {
    /**
     * The four creator and updater fields are typed Object, so they keep whatever value is
     * assigned, whether a string, a number or null, and callers must check the type before using
     * one.
     */
    public Object createBy;
    /**
     * Dates and the icon number are kept as strings; nothing here parses or checks them, so any
     * format, or a null, passes through as given.
     */
    public String createDate;
    public Object createName;
    public String iconNum;
    public String iconType;
    public String id;
    public String themeId;
    public Object updateBy;
    public String updateDate;
    public Object updateName;
    public String url;

    public Object getCreateBy() {
        return createBy;
    }

    public String getCreateDate() {
        return createDate;
    }

    public Object getCreateName() {
        return createName;
    }

    public String getIconNum() {
        return iconNum;
    }

    public String getIconType() {
        return iconType;
    }

    public String getId() {
        return id;
    }

    public String getThemeId() {
        return themeId;
    }

    public Object getUpdateBy() {
        return updateBy;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public Object getUpdateName() {
        return updateName;
    }

    public String getUrl() {
        return url;
    }

    public void setCreateBy(Object createBy) {
        this.createBy = createBy;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateName(Object createName) {
        this.createName = createName;
    }

    public void setIconNum(String iconNum) {
        this.iconNum = iconNum;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public void setUpdateBy(Object updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdateName(Object updateName) {
        this.updateName = updateName;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
