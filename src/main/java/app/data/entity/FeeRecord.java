/*
 * Describes rows of the Fee table: one account and month each, with fee, degree, unit and status
 * kept as text and a numeric type.
 */
package app.data.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "Fee")
public class FeeRecord implements Serializable {

	public static final long serialVersionUID = 1L;

	/**
	 * The row key is this generated _ID; the id field below is an ordinary column with no
	 * uniqueness declared.
	 */
	@DatabaseField(generatedId = true)
	public int _ID;

	@DatabaseField
	public String _user;

	@DatabaseField
	public String id;

	@DatabaseField
	public String familyId;

	@DatabaseField
	public String account;

	@DatabaseField
	public String homeAddr;

	@DatabaseField
	public String month;

	@DatabaseField
	public String fee;

	@DatabaseField
	public String degree;

	@DatabaseField
	public String unit;

	@DatabaseField
	public String status;

	@DatabaseField
	public int type;

}
