/*
 * Maps one SocialSecurityInDetail row through ORMLite: a user's payment record with dates, base,
 * organisation and personal amounts, accrual and overdue value as strings.
 */
package app.model.social;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "SocialSecurityInDetail")
public class SocialSecurityInDetailEntity {
	@DatabaseField(generatedId = true)
	public int ID;
	@DatabaseField
	public String _user;
	@DatabaseField
	public String accrual;

	@DatabaseField
	public String balanceDate;
	@DatabaseField
	public String orgaPayment;
	@DatabaseField
	public String overdue;
	@DatabaseField
	public String payBase;
	@DatabaseField
	public String payDate;

	@DatabaseField
	public String personPayment;

}
