/*
 * Maps one InsuranceInput row through ORMLite: a user's payment record with dates, base, amounts
 * and overdue value, all stored as strings, so any parsing or arithmetic happens elsewhere.
 */
package app.model.insurance;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "InsuranceInput")
public class InsuranceInputEntity {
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
