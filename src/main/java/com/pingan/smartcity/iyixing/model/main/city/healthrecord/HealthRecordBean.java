/*
 * Three nested Serializable classes hold one health record's personal data two levels down. A
 * reader goes through info and then info again before reaching the strings.
 */
package com.pingan.smartcity.iyixing.model.main.city.healthrecord;

import java.io.Serializable;

/**
 * A health record answer: info.info holds the person's basic data that InfoList reads.
 */
public class HealthRecordBean implements Serializable {

    /**
     * Null when not filled; callers must check it, and InfoBeanX.info too, before reading a field,
     * or the chained access throws a NullPointerException.
     */
    public InfoBeanX info;

    /**
     * Wrapper whose only member is the inner info; the nested types are static, so each can be
     * created without an outer instance.
     */
    public static class InfoBeanX implements Serializable {

        public InfoBean info;

        /**
         * All thirteen fields are Strings, birthday included, so any date or code handling is up
         * to the reader; there are getters only.
         */
        public static class InfoBean implements Serializable {

            public String sex;
            public String birthday;
            public String idCard;
            public String company;
            public String tel;
            public String contactName;
            public String contactTel;
            public String residentType;
            public String nation;
            public String bloodType;
            public String education;
            public String career;
            public String marriage;

            public String getSex() {
                return sex;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getIdCard() {
                return idCard;
            }

            public String getCompany() {
                return company;
            }

            public String getTel() {
                return tel;
            }

            public String getContactName() {
                return contactName;
            }

            public String getContactTel() {
                return contactTel;
            }

            public String getResidentType() {
                return residentType;
            }

            public String getNation() {
                return nation;
            }

            public String getBloodType() {
                return bloodType;
            }

            public String getEducation() {
                return education;
            }

            public String getCareer() {
                return career;
            }

            public String getMarriage() {
                return marriage;
            }
        }
    }
}
