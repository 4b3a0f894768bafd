/*
 * Holds one date as year, month and day strings plus week, lunar and several flag strings whose
 * codes are noted beside them. All fields are public and mutable, and the constructor fills nine
 * of them by position. Every parameter is a String, so the compiler will not catch two arguments
 * passed in swapped places.
 */
package com.pingan.smartcity.iyixing.model.main.city.water;

public class CalendarInfo {

	public String year;
	public String month;
	public String day;
	public String isToday;   //(0:非当天  1：当天)
	public String isChoose;   //(0:否  1：是)
	public String isPlan;    //(0：不可选  1：可选) 
	public String isCurMon;  //(0:否  1：是)
	public String week;
	public String lunar;
	/**
	 * The constructor does not take this field, so it stays null until setIsCom is called, and any
	 * check on it has to allow for null.
	 */
	public String isCom;    //是否已缴费 Y N
	
	/**
	 * Flag strings are stored exactly as given, with no check that they are one of the coded
	 * values listed above.
	 */
	public CalendarInfo(String year,String month,String day,String isToday,String isChoose,String isPlan,String isCurMon,String week,String lunar){
		this.year = year;
		this.month = month;
		this.day = day;
		this.isToday = isToday;
		this.isChoose = isChoose;
		this.isPlan = isPlan;
		this.isCurMon = isCurMon;
		this.week = week;
		this.lunar = lunar;
	}
	
	public String getDay() {
		return day;
	}
	public String getIsChoose() {
		return isChoose;
	}
	public String getIsCom() {
		return isCom;
	}
	public String getIsCurMon() {
		return isCurMon;
	}
	public String getIsPlan() {
		return isPlan;
	}
	public String getIsToday() {
		return isToday;
	}
	public String getLunar() {
		return lunar;
	}
	public String getMonth() {
		return month;
	}
	public String getWeek() {
		return week;
	}
	public String getYear() {
		return year;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public void setIsChoose(String isChoose) {
		this.isChoose = isChoose;
	}
	public void setIsCom(String isCom) {
		this.isCom = isCom;
	}
	public void setIsCurMon(String isCurMon) {
		this.isCurMon = isCurMon;
	}
	public void setIsPlan(String isPlan) {
		this.isPlan = isPlan;
	}
	public void setIsToday(String isToday) {
		this.isToday = isToday;
	}
	public void setLunar(String lunar) {
		this.lunar = lunar;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	public void setYear(String year) {
		this.year = year;
	}
}
