/*
 * Maps the FundInfoList table, holding only a generated ID and a _user text column.
 */
package app.data.fund;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "FundInfoList")
public class FundInfoList {
    @DatabaseField(generatedId = true)
    public int ID;
    @DatabaseField
    public String _user;
}
