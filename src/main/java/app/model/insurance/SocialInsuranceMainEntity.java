/*
 * Maps one SocialInsuranceMain row through ORMLite: a user's account, address, binding, ID card
 * number, monthly total and status, plus links to five SocialItem rows, one per insurance kind.
 */
package app.model.insurance;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "SocialInsuranceMain")
public class SocialInsuranceMainEntity {
	@DatabaseField(generatedId = true)
	public int ID;
	@DatabaseField
	public String _user;

	@DatabaseField
	public String account;

	@DatabaseField
	public String addr;

	@DatabaseField
	public String bindingId;

	@DatabaseField
	public String idCardNo;

	@DatabaseField
	public String monthtotal;

	@DatabaseField
	public String status;

	/**
	 * Each of these five links stores only a SocialItem id column, and with foreignAutoCreate a
	 * linked item that has no id yet is inserted when this row is created.
	 */
	@DatabaseField(foreign = true, foreignAutoCreate = true)
	public SocialItemEntity pension;

	@DatabaseField(foreign = true, foreignAutoCreate = true)
	public SocialItemEntity medical;

	@DatabaseField(foreign = true, foreignAutoCreate = true)
	public SocialItemEntity injury;

	@DatabaseField(foreign = true, foreignAutoCreate = true)
	public SocialItemEntity unemployment;

	@DatabaseField(foreign = true, foreignAutoCreate = true)
	public SocialItemEntity bear;

}
