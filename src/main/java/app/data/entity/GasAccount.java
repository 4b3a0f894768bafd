/*
 * Maps the gas table, keyed by a caller-supplied id, with the account holder's details and one
 * linked GasBaseInfo row.
 */
package app.data.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "gas")
public class GasAccount {

	@DatabaseField(id = true)
	public String id;

	@DatabaseField
	public String _user;

	@DatabaseField
	public String account;

	@DatabaseField
	public String userName;

	@DatabaseField
	public String mobile;

	@DatabaseField
	public String gender;

	@DatabaseField
	public String gasAddr;

	@DatabaseField
	public String addr;

	/**
	 * On create, ORMLite inserts this row first when its _ID is still 0, and on query it loads the
	 * whole row.
	 */
	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	public GasBaseInfo baseInfo;

}
