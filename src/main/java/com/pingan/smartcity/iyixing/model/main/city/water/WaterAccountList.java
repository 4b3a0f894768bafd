/*
 * Adds a family id string and a list of NestedInfo entries on top of CacheInfo. Both are null
 * until set, and getDetails returns the stored list itself rather than a copy.
 */
package com.pingan.smartcity.iyixing.model.main.city.water;

import app.data.CacheInfo;
import app.data.entity.extra.nested.NestedInfo;

import java.util.ArrayList;

/**
 * 水费帐号 实体类
 */

@SuppressWarnings("serial")
public class WaterAccountList extends CacheInfo {
    public String familyId;
    public ArrayList<NestedInfo>  details;

	public ArrayList<NestedInfo> getDetails() {
		return details;
	}

	public String getFamilyId() {
		return familyId;
	}

	public void setDetails(ArrayList<NestedInfo> details) {
		this.details = details;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}
    
}
