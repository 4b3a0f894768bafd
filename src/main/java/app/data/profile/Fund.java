/*
 * Maps the Fund table, with last month, last payment, total, unread count and status stored as
 * text beside a generated key named id.
 */
package app.data.profile;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Fund")
public class Fund {
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String _user;

    @DatabaseField
    public String lastMonth;

    @DatabaseField
    public String lastPayment ;

    @DatabaseField
    public String total;

    @DatabaseField
    public String notReadCount;

    @DatabaseField
    public String status;
}
