/*
 * ORMLite entity for the BikeStationEntity table, holding station name, counts, area and
 * coordinates, all stored as strings.
 */
package app.data.bike;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "BikeStationEntity")
public class BikeStation {
	/**
	 * The generated database key; the string id below holds the station's own identifier, so the
	 * two differ.
	 */
	@DatabaseField(generatedId = true)
	public int _ID;
	@DatabaseField
	public String id; //> ID
	@DatabaseField
	public String stationName; //> 站点名称
	@DatabaseField
	public String arailableCount; //> 可借数
	@DatabaseField
	public String vacanciesCount; //> 空位数
	@DatabaseField
	public String pictureId; //> 图标ID
	@DatabaseField
	public String areaName; //> 区域名称
	@DatabaseField
	public String areaid; //> 区域ID
	@DatabaseField
	public String delFlag; //> 删除标识
	@DatabaseField
	public String latitude; //> 纬度
	@DatabaseField
	public String longitude; //> 经度
}
