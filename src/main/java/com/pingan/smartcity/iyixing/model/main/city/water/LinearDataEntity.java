/*
 * Holds a date string with high and low double values. There is no constructor, so these start as
 * null, 0.0 and 0.0. GraphicsEntity.setLinearData takes a list of these.
 */
package com.pingan.smartcity.iyixing.model.main.city.water;

/**
 * 
 * 类的功能：直方图的数据结构
 *
 */
public class LinearDataEntity {

	public String date;
	public double heighValue;
	public double lowValue;
	
	public String getDate() {
		return date;
	}
	public double getHeighValue() {
		return heighValue;
	}
	public double getLowValue() {
		return lowValue;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setHeighValue(double heighValue) {
		this.heighValue = heighValue;
	}
	public void setLowValue(double lowValue) {
		this.lowValue = lowValue;
	}
}
