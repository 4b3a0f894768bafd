/*
 * Holds one school's details as plain text fields, each paired with a getter and setter that read
 * or assign the field directly, with no checks, conversion or defaults. Null or empty values pass
 * through unchanged. The fields are also public, so direct field access and the accessors see the
 * same state. Because the class implements Serializable and holds only String fields, a whole
 * record can be written out and read back as a unit.
 */
package com.pingan.smartcity.iyixing.model.main.city.education;

import java.io.Serializable;

public class SchoolInfo implements Serializable{

    public String schoolType;

    public String address;

    public String introduction;

    public String linkMan; //联系人

    public String phone; //电话

    public String schoolName;

    /**
     * schoolRunById and schoolRunByName are separate strings that nothing here keeps in step, so a
     * caller who changes one must update the other itself.
     */
    public String schoolRunById;

    public String schoolRunByName;

    public String webSite;   //学校网址



    public String getAddress() {
        return address;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public String getPhone() {
        return phone;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSchoolRunById() {
        return schoolRunById;
    }

    public String getSchoolRunByName() {
        return schoolRunByName;
    }

    public String getSchoolType() {
        return schoolType;
    }

    public String getWebSite() {
        return webSite;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setSchoolRunById(String schoolRunById) {
        this.schoolRunById = schoolRunById;
    }

    public void setSchoolRunByName(String schoolRunByName) {
        this.schoolRunByName = schoolRunByName;
    }

    public void setSchoolType(String schoolType) {
        this.schoolType = schoolType;
    }

    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }
}
