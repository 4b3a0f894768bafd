/*
 * Parcelable record for a place shown with map data. It has text fields for name, address, phone,
 * coordinates, opening, parking and management details, an image string list, an AMap
 * RouteSearch.FromAndTo, a distance and a map Marker. The Parcel constructor and writeToParcel
 * move the fields in one fixed order, and Android rebuilds instances through CREATOR. Two fields
 * are left out of that order.
 */
package com.pingan.smartcity.iyixing.model.main.city;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.route.RouteSearch;

import com.amap.api.maps.model.Marker;

import java.util.List;

/**
 * 通勤 bean
 */
public class CommonBean implements Parcelable{
    public String id;
    public String name;
    public String address;
    public String tel;
    /**
     * Coordinates are kept as strings, so callers parse them before using them as numbers.
     */
    public String latitude;
    public String longitude;
    public String open;
    public String charge;
    public String qualification;
    public String remaining;
    public String operatingProject;
    public String openTime;            // 开放时间
    public String content;             //运行介绍
    public String parkingDetails;      // 停车泊位
    public String type;
    public String createTime;          // 创建时间
    public String reputation;          // 信誉电话
    public String route;
    public List<String> image;
    public String code;
    public String url;
    public String wcNo;            // wc 编号
    public String aboveSpace;      // 地上空位
    public String underSpace;      // 地下空位
    public String contact;         // 联系人
    public String businessScope;   // 经营范围
    public String jurisdiction;    // 管理单位
    public String remark;          // 备注
    public String carseatsum;      // 停车位总数
    public String feedbackTel;     // 监督电话（医保定点机构，不打包）
    public RouteSearch.FromAndTo fromAndTo;  // fromAndTo 统一路线集合
    /**
     * The initializer sets 50 before the constructor body runs, and the Parcel constructor then
     * overwrites it with the parcelled value.
     */
    public double distance = 50;
    /**
     * Holds a live map object set through setMarker; writeToParcel does not write it, so a bean
     * rebuilt from a Parcel has a null marker and needs a new one set.
     */
    public Marker marker;

    /**
     * This is the only constructor, and it reads the fields in exactly the order writeToParcel
     * writes them. Adding, removing or moving a field in one of the two methods without the other
     * shifts every later value into the wrong field; for example, swapping charge and content in
     * only one method would put each one's text into the other.
     */
    public CommonBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        address = in.readString();
        tel = in.readString();
        charge = in.readString();
        content = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        openTime = in.readString();
        qualification = in.readString();
        operatingProject = in.readString();
        type = in.readString();
        reputation = in.readString();
        open = in.readString();
        parkingDetails = in.readString();
        remaining = in.readString();
        createTime = in.readString();
        // Paired with writeStringList: a null image list written there comes back as null here,
        // and an empty list comes back empty.
        image = in.createStringArrayList();
        route = in.readString();
        code = in.readString();
        url = in.readString();
        wcNo = in.readString();
        aboveSpace = in.readString();
        underSpace = in.readString();
        contact = in.readString();
        businessScope = in.readString();
        jurisdiction = in.readString();
        remark = in.readString();
        carseatsum = in.readString();
        // Uses the class loader of RouteSearch.FromAndTo so the AMap type can be found when
        // unparcelling; a null fromAndTo written with writeParcelable reads back as null.
        fromAndTo = in.readParcelable(RouteSearch.FromAndTo.class.getClassLoader());
        distance = in.readDouble();
    }

    /**
     * Android looks up this static CREATOR field to rebuild beans from a Parcel, either one at a
     * time through the Parcel constructor or as a typed array through newArray.
     */
    public static final Creator<CommonBean> CREATOR = new Creator<CommonBean>() {
        @Override
        public CommonBean createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which consumes the values in write order.
            return new CommonBean(in);
        }

        @Override
        public CommonBean[] newArray(int size) {
            // Returns an array of nulls of the requested size; the framework fills the slots.
            return new CommonBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getRemaining() {
        return remaining;
    }

    public void setRemaining(String remaining) {
        this.remaining = remaining;
    }

    public String getOperatingProject() {
        return operatingProject;
    }

    public void setOperatingProject(String operatingProject) {
        this.operatingProject = operatingProject;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getParkingDetails() {
        return parkingDetails;
    }

    public void setParkingDetails(String parkingDetails) {
        this.parkingDetails = parkingDetails;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getReputation() {
        return reputation;
    }

    public void setReputation(String reputation) {
        this.reputation = reputation;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWcNo() {
        return wcNo;
    }

    public void setWcNo(String wcNo) {
        this.wcNo = wcNo;
    }

    public String getAboveSpace() {
        return aboveSpace;
    }

    public void setAboveSpace(String aboveSpace) {
        this.aboveSpace = aboveSpace;
    }

    public String getUnderSpace() {
        return underSpace;
    }

    public void setUnderSpace(String underSpace) {
        this.underSpace = underSpace;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }

    public String getJurisdiction() {
        return jurisdiction;
    }

    public void setJurisdiction(String jurisdiction) {
        this.jurisdiction = jurisdiction;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCarseatsum() {
        return carseatsum;
    }

    public void setCarseatsum(String carseatsum) {
        this.carseatsum = carseatsum;
    }

    public RouteSearch.FromAndTo getFromAndTo() {
        return fromAndTo;
    }

    public void setFromAndTo(RouteSearch.FromAndTo fromAndTo) {
        this.fromAndTo = fromAndTo;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        // Stores the value as given; nothing here checks its unit or sign, and it is parcelled
        // with writeDouble.
        this.distance = distance;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        // Stores the reference only; the marker is not part of the parcelled state.
        this.marker = marker;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(tel);
        dest.writeString(charge);
        dest.writeString(content);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(openTime);
        dest.writeString(qualification);
        dest.writeString(operatingProject);
        dest.writeString(type);
        dest.writeString(reputation);
        dest.writeString(open);
        dest.writeString(parkingDetails);
        dest.writeString(remaining);
        dest.writeString(createTime);
        dest.writeStringList(image);
        dest.writeString(route);
        dest.writeString(code);
        dest.writeString(url);
        dest.writeString(wcNo);
        dest.writeString(aboveSpace);
        dest.writeString(underSpace);
        dest.writeString(contact);
        dest.writeString(businessScope);
        dest.writeString(jurisdiction);
        dest.writeString(remark);
        dest.writeString(carseatsum);
        // Passes flags through so FromAndTo can apply the same write flags to its own fields.
        dest.writeParcelable(fromAndTo, flags);
        dest.writeDouble(distance);
    }



}
