/*
 * Holds one home popup entry: a title, image url, redirect url, menu key and popupVersion string,
 * all plain fields with matching accessors. It implements the XBanner BaseBannerInfo interface so
 * entries can be given to that library.
 */
package com.pingan.smartcity.iyixing.model.main.city;

import com.stx.xhb.xbanner.entity.BaseBannerInfo;

public class HomePopuInfo  implements BaseBannerInfo{
    public String title;
    public String imageUrl;
    public String redirectUrl;
    public String menuKey;
    /**
     * Stored as a String, so any comparison of popup versions is left to the caller and is only
     * textual unless the caller parses it.
     */
    public String popupVersion;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getMenuKey() {
        return menuKey;
    }

    public void setMenuKey(String menuKey) {
        this.menuKey = menuKey;
    }

    public String getPopupVersion() {
        return popupVersion;
    }

    public void setPopupVersion(String popupVersion) {
        this.popupVersion = popupVersion;
    }

    @Override
    public Object getXBannerUrl() {
        return null;
    }

    @Override
    public String getXBannerTitle() {
        return null;
    }
}
