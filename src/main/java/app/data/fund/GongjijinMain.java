/*
 * Maps the GongjijinMain table with the holder's identity fields and one linked GongjijinBaseInfo
 * row.
 */
package app.data.fund;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "GongjijinMain")
public class GongjijinMain {
    @DatabaseField(generatedId = true)
    public int ID;

    @DatabaseField
    public String _user;

    @DatabaseField
    public String userName;

    @DatabaseField
    public String addr;

    @DatabaseField
    public String account;

    @DatabaseField
    public String idCardNo;

    @DatabaseField
    public String bindingId;

    /**
     * Without foreignAutoRefresh, a queried row fills in only the linked ID. The other fields stay
     * null until the object is refreshed through its own DAO.
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true)
    public GongjijinBaseInfo fundBaseInfo;

    @DatabaseField
    public String gender;

}
