/*
 * Holds one int reading and three date strings, all set together by the only constructor, so there
 * is no no-argument form. Each field is public and also has a plain getter and setter.
 */
package com.pingan.smartcity.iyixing.model.main.city.water;

public class Aqi4Year {

	public int aqi;
	public String curDate;
	public String month;
	public String day;
	
	public Aqi4Year(int aqi,String curDate,String month,String day){
		this.aqi = aqi;
		this.curDate = curDate;
		this.month = month;
		this.day = day;
	}
	
	public int getAqi() {
		return aqi;
	}
	public String getCurDate() {
		return curDate;
	}
	public String getDay() {
		return day;
	}
	public String getMonth() {
		return month;
	}
	public void setAqi(int aqi) {
		this.aqi = aqi;
	}
	public void setCurDate(String curDate) {
		this.curDate = curDate;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public void setMonth(String month) {
		this.month = month;
	}
}
