/*
 * Holds a menu version string and its list of ZjsyCityModuleEntity items.
 */
package com.pingan.smartcity.iyixing.model.main.city;

import java.util.List;

public class MenuBean {

    public String menuVersion;
    public List<ZjsyCityModuleEntity> menuList;

    public String getMenuVersion() {
        return menuVersion;
    }

    public void setMenuVersion(String menuVersion) {
        this.menuVersion = menuVersion;
    }

    public List<ZjsyCityModuleEntity> getMenuList() {
        return menuList;
    }

    public void setMenuList(List<ZjsyCityModuleEntity> menuList) {
        this.menuList = menuList;
    }

    /**
     * Alias for setMenuList that writes the same menuList field, so getMenuList and
     * getZjsyCityModuleEntities always return the same list.
     */
    public void setZjsyCityModuleEntities(List<ZjsyCityModuleEntity> zjsyCityModuleEntities) {
        this.menuList = zjsyCityModuleEntities;
    }

    public List<ZjsyCityModuleEntity> getZjsyCityModuleEntities() {
        return menuList;
    }
}
