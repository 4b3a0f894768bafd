/*
 * Maps one row of the InsuranceDetail table through ORMLite: a user key, a date and two coded text
 * columns, all kept as strings.
 */
package app.model.insurance;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "InsuranceDetail")
public class InsuranceDetailEntity {
	@DatabaseField(generatedId = true)
	public int ID;

	@DatabaseField
	public String _user;
	@DatabaseField
	public String date;

	@DatabaseField
	public String io;

	@DatabaseField
	public String type;

}
