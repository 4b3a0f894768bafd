/*
 * Maps the GongjijinBaseInfo table, holding the last payment date, payment, current balance,
 * status, proportion and creation date as text.
 */
package app.data.fund;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "GongjijinBaseInfo")
public class GongjijinBaseInfo {
    @DatabaseField(generatedId = true)
    public int ID;

    @DatabaseField
    public String _user;

    /**
     * Dates and amounts are text columns, so the database orders them by character: "10" sorts
     * before "9".
     */
    @DatabaseField
    public String lastPaymentDate;

    @DatabaseField
    public String payment;

    @DatabaseField
    public String currentBalance;

    @DatabaseField
    public String status;

    @DatabaseField
    public String proportion;

    @DatabaseField
    public String createDate;

}
