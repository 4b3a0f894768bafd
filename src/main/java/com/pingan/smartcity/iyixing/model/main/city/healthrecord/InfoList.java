/*
 * Flattens one InfoBean into a list of its thirteen personal fields, in a fixed order.
 */
package com.pingan.smartcity.iyixing.model.main.city.healthrecord;

import java.util.ArrayList;

public class InfoList {
  /**
   * Reassigned on every call, so afterwards it points at the list that call built; lists returned
   * earlier remain separate objects.
   */
  public    static ArrayList<String> infolist;
    /**
     * Callers rely on the add order: index 0 is sex, 2 is the ID card and 12 is marriage. A null
     * infobean throws NullPointerException at the first getter.
     */
    public static ArrayList<String> getinfoList(HealthRecordBean.InfoBeanX.InfoBean infobean){
        infolist =new ArrayList<String>();
        infolist.add(infobean.getSex());
        infolist.add(infobean.getBirthday());
        infolist.add(infobean.getIdCard());
        infolist.add(infobean.getCompany());
        infolist.add(infobean.getTel());
        infolist.add(infobean.getContactName());
        infolist.add(infobean.getContactTel());
        infolist.add(infobean.getResidentType());
        infolist.add(infobean.getNation());
        infolist.add(infobean.getBloodType());
        infolist.add(infobean.getEducation());
        infolist.add(infobean.getCareer());
        infolist.add(infobean.getMarriage());
        return infolist;
    }


}
