/*
 * Holds one tab entry as three strings: a type id, its display name and a serial number. The
 * accessors do no validation, and serialNumber stays text, so a value such as "1L" is never parsed
 * as a number.
 */
package com.pingan.smartcity.iyixing.model.main.city.education;

public class SchoolTabInfo {
// "schoolTypeId": "	DC37E18B-7E9E-42B3-B3CB-65B1D51F245A", //栏目类型
// "schoolTypeName": "政策", //栏位名称
// "serialNumber": "1L" //标识
public String schoolTypeId;
    public String schoolTypeName;
    public String serialNumber;

    public String getSchoolTypeId() {
        return schoolTypeId;
    }

    public String getSchoolTypeName() {
        return schoolTypeName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSchoolTypeId(String schoolTypeId) {
        this.schoolTypeId = schoolTypeId;
    }

    public void setSchoolTypeName(String schoolTypeName) {
        this.schoolTypeName = schoolTypeName;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
