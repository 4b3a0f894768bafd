/*
 * Maps the SocialList table through ORMLite with only a generated id and a user key column.
 */
package app.model.social;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "SocialList")
public class SocialListEntity {


	@DatabaseField(generatedId = true)
	public int ID;

	@DatabaseField
	public String _user;

}
