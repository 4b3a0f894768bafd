/*
 * ORMLite entity mapped to the WeatherIndexEntity table, holding one city's weather and index
 * values, all stored as strings.
 */
package app.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "WeatherIndexEntity")
public class WeatherIndex {

	/**
	 * The integer key that ORMLite generates on insert, separate from the string city code.
	 */
	@DatabaseField(generatedId = true)
	public int ID; // 数据库副ID(自动增长)
	@DatabaseField
	public String city; //> 城市
	@DatabaseField
	public String code; //> 城市代码
	@DatabaseField
	public String aqiStr; //> 空气质量描述
	@DatabaseField
	public String aqi; //> 空气质量
	@DatabaseField
	public String clIndex;
	@DatabaseField
	public String wdate; //> 日期
	@DatabaseField
	public String wind; //> 风
	@DatabaseField
	public String dayTemper; //> 白天温度
	@DatabaseField
	public String sunTime; //> 日出日落时间
	@DatabaseField
	public String cyIndex; //> 穿衣指数
	@DatabaseField
	public String nightTemper; //> 夜晚温度
	@DatabaseField
	public String forecastTime; //> 预报时间
	@DatabaseField
	public String ssdIndex;
}
