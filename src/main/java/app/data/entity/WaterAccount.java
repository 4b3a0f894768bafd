/*
 * Maps the water table, keyed by a caller-supplied id, with the holder's details and one linked
 * WaterBaseInfo row.
 */
package app.data.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "water")
public class WaterAccount {

	/**
	 * Not generated: it must be set before the row is created, and a second create with the same
	 * id clashes on the primary key.
	 */
	@DatabaseField(id = true)
	public String id;

	@DatabaseField
	public String _user;

	@DatabaseField
	public String account;

	@DatabaseField
	public String mobileNo;

	@DatabaseField
	public String userName;

	@DatabaseField
	public String mobile;

	@DatabaseField
	public String waterAddr;

	@DatabaseField
	public String addr;

	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	public WaterBaseInfo baseInfo;

}
