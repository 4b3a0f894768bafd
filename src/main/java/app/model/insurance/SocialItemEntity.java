/*
 * Maps one SocialItem row through ORMLite: last month, last payment, residue and total as strings
 * for one insurance kind.
 */
package app.model.insurance;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "SocialItem")
public class SocialItemEntity {
	@DatabaseField(generatedId = true)
	public int ID;
	@DatabaseField
	public String _user;

	@DatabaseField
	public String lastMonth;
	@DatabaseField
	public String lastPayment;
	@DatabaseField
	public String residue;
	@DatabaseField
	public String total;
}
