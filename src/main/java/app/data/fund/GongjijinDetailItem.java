/*
 * Records one transaction per row of the GongjijinDetailItem table: its date, business type and
 * info, unit and unit account, balance and amount, all stored as text.
 */
package app.data.fund;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "GongjijinDetailItem")
public class GongjijinDetailItem {
    @DatabaseField(generatedId = true)
    public int ID;

    @DatabaseField
    public String _user;

    @DatabaseField
    public String transactionDate;

    @DatabaseField
    public String bizType;

    @DatabaseField
    public String bizInfo;

    @DatabaseField
    public String unit;

    @DatabaseField
    public String unitAccount;

    @DatabaseField
    public String createDate;

    @DatabaseField
    public String balance;

    @DatabaseField
    public String amount;
}
