/*
 * Adds a list typed only as Object on top of CacheInfo, so readers must test and cast each
 * element. The list is null until setWaterDetails runs.
 */
package com.pingan.smartcity.iyixing.model.main.city.water;

import app.data.CacheInfo;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class WaterDetailList extends CacheInfo {
	public ArrayList<Object> waterDetails;

	public ArrayList<Object> getWaterDetails() {
		return waterDetails;
	}

	public void setWaterDetails(ArrayList<Object> waterDetails) {
		this.waterDetails = waterDetails;
	}
	

}
