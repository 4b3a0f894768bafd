/*
 * Stores start time, money, used fee, type and unit as text in the waterbaseinfo table;
 * WaterAccount inserts and loads these rows through its baseInfo field.
 */
package app.data.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "waterbaseinfo")
public class WaterBaseInfo {

	@DatabaseField(generatedId = true)
	public int ID;

	@DatabaseField
	public String _user;

	@DatabaseField
	public String startTime;

	@DatabaseField
	public String money;

	@DatabaseField
	public String usedFee;

	@DatabaseField
	public String type;

	@DatabaseField
	public String unit;


}
