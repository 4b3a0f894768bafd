/*
 * Maps one InsuranceOutputData row through ORMLite: cost details for a user's record, with
 * location, sickness type, total cost and type as strings.
 */
package app.model.insurance;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "InsuranceOutputData")
public class InsuranceOutputDataEntity {
	@DatabaseField(generatedId = true)
	public int ID;
	@DatabaseField
	public String _user;
	@DatabaseField
	public String local;
	@DatabaseField
	public String sicktype;

	@DatabaseField
	public String totalCost;

	@DatabaseField
	public String type;
}
