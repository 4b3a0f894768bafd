/*
 * Flat, read-write record describing one menu module: identity and name fields, a link and a type,
 * icon paths for several platforms and densities, login and password flags, and authorization
 * settings. Every value is a String held in a public field, and each getter and setter passes it
 * through unchanged with no defaults, parsing or validation. A freshly created instance therefore
 * has every field null.
 */
package com.pingan.smartcity.iyixing.model.main.city;

public class ZjsyCityModuleEntity {

    public String id;
    public String menuName;
    public String menuCode;
    public String menuModule;
    public String sponsorName;
    public String menuHref;
    public String menuType;
    /**
     * Icon paths are kept per platform and density: two iOS sizes for both the icon and the nav
     * image, one Android icon and one Android nav image, plus two back icons. Nothing here chooses
     * among them, so the caller picks the one that fits.
     */
    public String iosIcon2x;
    public String iosIcon3x;
    public String iosNav2x;
    public String iosNav3x;
    public String androidIcon;
    public String androidNav;
    public String backIcon;
    public String backIcon2;
    /**
     * The login and password requirements are strings, not booleans, so callers must compare them
     * as text. A null here is not the same as any "false" value and needs its own check.
     */
    public String isLogin;
    public String isPassword;
    /**
     * Grant types and scopes each fit in one String. Nothing here splits them into separate
     * values, so a multi-value setting stays as a single string.
     */
    public String authorizationGrantTypes;
    public String scopes;

    public String getId() {
        return id;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public String getMenuModule() {
        return menuModule;
    }

    public String getSponsorName() {
        return sponsorName;
    }

    public String getMenuHref() {
        return menuHref;
    }

    public String getMenuType() {
        return menuType;
    }

    public String getIosIcon2x() {
        return iosIcon2x;
    }

    public String getIosIcon3x() {
        return iosIcon3x;
    }

    public String getIosNav2x() {
        return iosNav2x;
    }

    public String getIosNav3x() {
        return iosNav3x;
    }

    public String getAndroidIcon() {
        return androidIcon;
    }

    public String getAndroidNav() {
        return androidNav;
    }

    public String getBackIcon() {
        return backIcon;
    }

    public String getBackIcon2() {
        return backIcon2;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public String getIsPassword() {
        return isPassword;
    }

    public String getAuthorizationGrantTypes() {
        return authorizationGrantTypes;
    }

    public String getScopes() {
        return scopes;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public void setMenuModule(String menuModule) {
        this.menuModule = menuModule;
    }

    public void setSponsorName(String sponsorName) {
        this.sponsorName = sponsorName;
    }

    public void setMenuHref(String menuHref) {
        this.menuHref = menuHref;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public void setIosIcon2x(String iosIcon2x) {
        this.iosIcon2x = iosIcon2x;
    }

    public void setIosIcon3x(String iosIcon3x) {
        this.iosIcon3x = iosIcon3x;
    }

    public void setIosNav2x(String iosNav2x) {
        this.iosNav2x = iosNav2x;
    }

    public void setIosNav3x(String iosNav3x) {
        this.iosNav3x = iosNav3x;
    }

    public void setAndroidIcon(String androidIcon) {
        this.androidIcon = androidIcon;
    }

    public void setAndroidNav(String androidNav) {
        this.androidNav = androidNav;
    }

    public void setBackIcon(String backIcon) {
        this.backIcon = backIcon;
    }

    public void setBackIcon2(String backIcon2) {
        this.backIcon2 = backIcon2;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }

    public void setIsPassword(String isPassword) {
        this.isPassword = isPassword;
    }

    public void setAuthorizationGrantTypes(String authorizationGrantTypes) {
        this.authorizationGrantTypes = authorizationGrantTypes;
    }

    public void setScopes(String scopes) {
        this.scopes = scopes;
    }
}
