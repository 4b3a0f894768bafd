package com.pingan.smartcity.iyixing.model.main.city.drugs;

/**
 * Plain holder for one column entry. Fields are public, so they can change without going through
 * the setters. Field names follow the keys in the sample above.
 */
public class HotInfo {
// "schoolTypeId": "	DC37E18B-7E9E-42B3-B3CB-65B1D51F245A", //栏目类型
// "schoolTypeName": "政策", //栏位名称
// "serialNumber": "1L" //标识
public String schoolTypeId;
    public String schoolTypeName;
    public String serialNumber;

    /**
     * @return
     * The schoolTypeId
     */
    public String getSchoolTypeId() {
        return schoolTypeId;
    }

    /**
     *
     * @param schoolTypeId
     * The schoolTypeId
     */
    public void setSchoolTypeId(String schoolTypeId) {
        this.schoolTypeId = schoolTypeId;
    }

    /**
     *
     * @return
     * The schoolTypeName
     */
    public String getSchoolTypeName() {
        return schoolTypeName;
    }

    /**
     *
     * @param schoolTypeName
     * The schoolTypeName
     */
    public void setSchoolTypeName(String schoolTypeName) {
        this.schoolTypeName = schoolTypeName;
    }

    /**
     *
     * @return
     * The serialNumber
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     *
     * @param serialNumber
     * The serialNumber
     */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

}
