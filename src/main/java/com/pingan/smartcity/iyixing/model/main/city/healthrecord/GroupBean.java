/*
 * Holds a group name and its list of ChildBean entries. The two-argument constructor stores the
 * given list itself, not a copy, and the no-argument constructor leaves both fields null.
 */
package com.pingan.smartcity.iyixing.model.main.city.healthrecord;

import java.util.List;

public class GroupBean {
    public String groupName;
    public List<ChildBean> children ;

    public GroupBean(String groupName, List<ChildBean> children) {
        this.groupName = groupName;
        this.children = children;
    }

    public GroupBean() {
    }

    public List<ChildBean> getChildren() {
        return children;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setChildren(List<ChildBean> children) {
        this.children = children;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
