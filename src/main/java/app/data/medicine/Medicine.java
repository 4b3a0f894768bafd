/*
 * ORMLite entity for the MedicalEntity table. _ID is the generated key, while ID and the
 * upper-case fields hold the source values as strings.
 */
package app.data.medicine;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 药品
 */
@DatabaseTable(tableName = "MedicalEntity")
public class Medicine {
	@DatabaseField(generatedId = true)
	public int _ID; // 数据库副ID(自动增长)
	@DatabaseField
	public String ID; // ID
	@DatabaseField
	public String SN; //> 序号
	@DatabaseField
	public String MEDI_NAME; //> 药品名称
	@DatabaseField
	public String MEDI_MANU; //> 生产企业
	@DatabaseField
	public String MEDI_PRICE; //> 价格
	@DatabaseField
	public String MEDI_STANDARD; //> 限量标准
}
