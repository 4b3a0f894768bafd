/*
 * Stores money, years, total and arrears as text in the gasbaseinfo table; GasAccount creates and
 * loads these rows through its baseInfo field.
 */
package app.data.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "gasbaseinfo")
public class GasBaseInfo {

	@DatabaseField(generatedId = true)
	public int _ID;

	@DatabaseField
	public String _user;

	@DatabaseField
	public String money;

	@DatabaseField
	public String years;

	@DatabaseField
	public String total;

	@DatabaseField
	public String arrearsMoney;

}
