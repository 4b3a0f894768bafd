/*
 * Holds one supply platform listing: a head icon, goods title, id, release date, status, tags,
 * audit opinion, release type and an info string. Every field is a String exposed directly and
 * through a getter and setter, with no defaults, so each one is null until set.
 */
package com.pingan.smartcity.iyixing.model.main.city;

/**
 * 功能描述：供应平台的数据
 */
public class SupplyPlatform {
    public String headIcon;
    public String goodsTitle;
    public String id;
    /**
     * The release date is stored as given, with no parsing, so sorting or comparing dates needs a
     * conversion first.
     */
    public String goodsReleaseDate;
    public String goodsStatus;
    /**
     * Tags are one String, not a list; any splitting into separate tags happens outside this
     * class.
     */
    public String goodsTags;
    /**
     * Stays null when no opinion has been set, since nothing here fills in a default.
     */
    public String goodsAuditOpinion;
    public String goodsReleaseType;
    public String supplyPlatformInfo;

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsReleaseDate() {
        return goodsReleaseDate;
    }

    public void setGoodsReleaseDate(String goodsReleaseDate) {
        this.goodsReleaseDate = goodsReleaseDate;
    }

    public String getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(String goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public String getGoodsTags() {
        return goodsTags;
    }

    public void setGoodsTags(String goodsTags) {
        this.goodsTags = goodsTags;
    }

    public String getGoodsAuditOpinion() {
        return goodsAuditOpinion;
    }

    public void setGoodsAuditOpinion(String goodsAuditOpinion) {
        this.goodsAuditOpinion = goodsAuditOpinion;
    }

    public String getGoodsReleaseType() {
        return goodsReleaseType;
    }

    public void setGoodsReleaseType(String goodsReleaseType) {
        this.goodsReleaseType = goodsReleaseType;
    }

    public String getSupplyPlatformInfo() {
        return supplyPlatformInfo;
    }

    public void setSupplyPlatformInfo(String supplyPlatformInfo) {
        this.supplyPlatformInfo = supplyPlatformInfo;
    }
}
