/*
 * Carries one hourly forecast entry as strings: the time, temperature, wind direction and speed,
 * and a weather code with its display name. The public fields and their plain getters and setters
 * reach the same values, and nothing is converted, checked or defaulted, so a field that was never
 * set stays null.
 */
package com.pingan.smartcity.iyixing.model.main.city.weather;

public class HourForecastBean {
	public String BJ_DATETIME;//时间
	public String t;//气温	
	public String wd;//风向
	public String whetherCode;//天气编码
	public String whetherName;//天气
	public String ws;//风速
	public String getBJ_DATETIME() {
		return BJ_DATETIME;
	}
	public String getT() {
		return t;
	}
	public String getWd() {
		return wd;
	}
	public String getWhetherCode() {
		return whetherCode;
	}
	public String getWhetherName() {
		return whetherName;
	}
	public String getWs() {
		return ws;
	}
	public void setBJ_DATETIME(String bJ_DATETIME) {
		BJ_DATETIME = bJ_DATETIME;
	}
	public void setT(String t) {
		this.t = t;
	}
	public void setWd(String wd) {
		this.wd = wd;
	}
	public void setWhetherCode(String whetherCode) {
		this.whetherCode = whetherCode;
	}
	public void setWhetherName(String whetherName) {
		this.whetherName = whetherName;
	}
	public void setWs(String ws) {
		this.ws = ws;
	}
	
}
