/*
 * Maps one row of the table named SocialSecurityNewEntity through ORMLite: an account's id, last
 * payment, residue, total, type and a cash-out marker, as strings.
 */
package app.model.social;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "SocialSecurityNewEntity")
public class SocialSecurityNewEntity {
	@DatabaseField(generatedId = true)
	public int ID;
	@DatabaseField
	public String _user;

	@DatabaseField
	public String accountId;
	@DatabaseField
	public String accountLastpayment;

	@DatabaseField
	public String accountResidue;

	@DatabaseField
	public String accountTotal;

	@DatabaseField
	public String accountType;

	@DatabaseField
	public String hascashout;

}
