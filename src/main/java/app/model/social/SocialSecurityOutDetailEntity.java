/*
 * Maps one SocialSecurityOutDetail row through ORMLite: a user's cash-out record with date, type,
 * location, sickness type and total cost as strings.
 */
package app.model.social;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "SocialSecurityOutDetail")
public class SocialSecurityOutDetailEntity {
	@DatabaseField(generatedId = true)
	public int ID;
	@DatabaseField
	public String _user;
	@DatabaseField
	public String cashDate;

	@DatabaseField
	public String cashType;

	@DatabaseField
	public String local;

	@DatabaseField
	public String sickType;

	@DatabaseField
	public String totalCost;

}
