/*
 * Maps one InsuranceOutput row through ORMLite: a user and date, linked to one InsuranceOutputData
 * row.
 */
package app.model.insurance;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "InsuranceOutput")
public class InsuranceOutputEntity {
	@DatabaseField(generatedId = true)
	public int ID;
	@DatabaseField
	public String _user;
	@DatabaseField
	public String date;

	/**
	 * With foreignAutoCreate, creating this row first inserts data if it has no id yet; only the
	 * linked row's id is stored in this table.
	 */
	@DatabaseField(foreign = true, foreignAutoCreate = true)
	public InsuranceOutputDataEntity data;

}
