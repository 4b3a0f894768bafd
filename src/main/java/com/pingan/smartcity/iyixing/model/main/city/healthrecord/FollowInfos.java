/*
 * Pairs a name with a list of FollowInfo visits. The accessors use the name followInfo while the
 * field is followInfoList, and the list is returned by reference, so callers share it and can
 * change it.
 */
package com.pingan.smartcity.iyixing.model.main.city.healthrecord;

import java.io.Serializable;
import java.util.ArrayList;

public class FollowInfos implements Serializable{

    public ArrayList<FollowInfo> followInfoList;
    public String name;
    public ArrayList<FollowInfo> getFollowInfo() {
        return followInfoList;
    }

    public String getName() {
        return name;
    }

    public void setFollowInfo(ArrayList<FollowInfo> followInfoList) {
        this.followInfoList = followInfoList;
    }

    public void setName(String name) {
        this.name = name;
    }

}
