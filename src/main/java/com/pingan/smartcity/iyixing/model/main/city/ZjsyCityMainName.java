/*
 * Carries one named item built from a key, an int picture id and a name. Optional fields for
 * subtitle, pinyin, styled text, picture URL, link and type are filled in afterwards through
 * setters, and all accessors read or write the public fields directly.
 */
package com.pingan.smartcity.iyixing.model.main.city;

import android.text.SpannableString;

public class ZjsyCityMainName {
    public String key;
    public int picId;
    public String name;

    /**
     * These defaults apply to every instance: line starts false, position starts at 0 and
     * moudleType starts as the string "1". An item whose setters are never called therefore still
     * reports these values rather than null.
     */
    public boolean line = false;
    public int position = 0;


    public String moudleUrl;
    public String moudleType = "1";
    public String isPassword;
    public String cityClassid;

    public String moudlePic;
    public String moudlePicUrl;

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String subtitle;

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setLine(boolean line) {
        this.line = line;
    }

    public String pinyin;

    public String getMoudlePicUrl() {
        return moudlePicUrl;
    }

    public void setMoudlePicUrl(String moudlePicUrl) {
        this.moudlePicUrl = moudlePicUrl;
    }

    public String getMoudlePic() {
        return moudlePic;
    }

    public void setMoudlePic(String moudlePic) {
        this.moudlePic = moudlePic;
    }

    /**
     * Android SpannableString, so it can carry styled spans along with the text; the reference is
     * stored as given.
     */
    public SpannableString homeInfo;

    public SpannableString getHomeInfo() {
        return homeInfo;
    }

    public void setHomeInfo(SpannableString homeInfo) {
        this.homeInfo = homeInfo;
    }

    public String getCityClassid() {
        return cityClassid;
    }

    public void setCityClassid(String cityClassid) {
        this.cityClassid = cityClassid;
    }

    public String getIsPassword() {
        return isPassword;
    }

    public void setIsPassword(String isPassword) {
        this.isPassword = isPassword;
    }


    /**
     * The only constructor. Because it takes arguments, Java supplies no no-argument constructor,
     * so every instance needs a key, a picture id and a name up front, though the strings may
     * still be null and the id zero.
     */
    public ZjsyCityMainName(String key, int picId, String name) {
        this.key = key;
        this.picId = picId;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getPicId() {
        return picId;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isLine() {
        return line;
    }


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getMoudleUrl() {
        return moudleUrl;
    }

    public void setMoudleUrl(String moudleUrl) {
        this.moudleUrl = moudleUrl;
    }

    public String getMoudleType() {
        return moudleType;
    }

    public void setMoudleType(String moudleType) {
        this.moudleType = moudleType;
    }

}
