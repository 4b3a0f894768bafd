/*
 * Holds one day of a multi-day weather forecast as plain string fields: area, date parts and
 * weekday, the temperature range, the weather text with its icon codes, wind values, and the time
 * of the live observation. Every field is public and also has a getter and a setter that read or
 * write it unchanged, with no parsing or checks. A null or empty value passes straight through,
 * and callers must convert numbers such as the temperatures themselves.
 */
package com.pingan.smartcity.iyixing.model.main.city.weather;

/**
 * 天气七天预报数据解析
 *
 */
public class SevenDaysBean {
	/**
	 * Fields keep their mixed capitalisation, as in AreaID and TempMax beside enddate and weekday,
	 * and each accessor name follows that spelling, so renaming a field also renames its getter
	 * and setter.
	 */
	public String AreaID;// 城市ID
	public String Day;// 星期几
	public String LastDateTime;// 第1天：18:00-第2天：06:00的时间段
	public String Month;// 月份
	/**
	 * Both temperature limits are strings, so comparing them needs numeric parsing first; as text,
	 * "9" sorts after "10".
	 */
	public String TempMax;// 最高温度
	public String TempMin;// 最低温度
	public String Weather;// 天气描述
	public String WeatherICON;// 天气对应全国统一代码（，对应toimgs）
	public String WeatherNICON;//天气编码
	public String Wind;// 风速
	public String WindA;// 风向代码
	public String WindB;// 预留
	public String Year;// 获取数据的年份
	public String enddate;//结束时间
	public String monthday;//月日
	public String startdate;//开始时间
	public String weekday;//周几
	/**
	 * The type code is held inside a string like every other field, so it has to be compared as
	 * text or parsed before use.
	 */
	public String startforetime;//结束时间和类型( 0 六小时预报,1 三小时预报 ,2 日预报 )
	public String vc_times;//实况天气时：分
	public String getAreaID() {
		return AreaID;
	}
	public String getDay() {
		return Day;
	}
	public String getEnddate() {
		return enddate;
	}
	public String getLastDateTime() {
		return LastDateTime;
	}
	public String getMonth() {
		return Month;
	}
	public String getMonthday() {
		return monthday;
	}
	public String getStartdate() {
		return startdate;
	}
	public String getStartforetime() {
		return startforetime;
	}
	public String getTempMax() {
		return TempMax;
	}
	public String getTempMin() {
		return TempMin;
	}
	public String getVc_times() {
		return vc_times;
	}
	public String getWeather() {
		return Weather;
	}
	public String getWeatherICON() {
		return WeatherICON;
	}
	public String getWeatherNICON() {
		return WeatherNICON;
	}
	public String getWeekday() {
		return weekday;
	}
	public String getWind() {
		return Wind;
	}
	public String getWindA() {
		return WindA;
	}
	public String getWindB() {
		return WindB;
	}
	public String getYear() {
		return Year;
	}
	/**
	 * Setters whose parameter differs from the field only by case, such as areaID and AreaID, can
	 * assign without this.
	 */
	public void setAreaID(String areaID) {
		AreaID = areaID;
	}
	public void setDay(String day) {
		Day = day;
	}
	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
	public void setLastDateTime(String lastDateTime) {
		LastDateTime = lastDateTime;
	}
	public void setMonth(String month) {
		Month = month;
	}
	public void setMonthday(String monthday) {
		this.monthday = monthday;
	}
	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}
	public void setStartforetime(String startforetime) {
		this.startforetime = startforetime;
	}
	public void setTempMax(String tempMax) {
		TempMax = tempMax;
	}
	public void setTempMin(String tempMin) {
		TempMin = tempMin;
	}
	public void setVc_times(String vc_times) {
		this.vc_times = vc_times;
	}
	public void setWeather(String weather) {
		Weather = weather;
	}
	public void setWeatherICON(String weatherICON) {
		WeatherICON = weatherICON;
	}
	public void setWeatherNICON(String weatherNICON) {
		WeatherNICON = weatherNICON;
	}
	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}
	public void setWind(String wind) {
		Wind = wind;
	}
	public void setWindA(String windA) {
		WindA = windA;
	}
	public void setWindB(String windB) {
		WindB = windB;
	}
	public void setYear(String year) {
		Year = year;
	}
	
}
