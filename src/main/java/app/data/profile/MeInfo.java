/*
 * Holds identity fields in the MeInfo table: user name, id number, picture id, citizen card and
 * realnamestate, all as text beside a generated id key.
 */
package app.data.profile;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "MeInfo")
public class MeInfo {
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String _user;

    @DatabaseField
    public String userName;

    @DatabaseField
    public String idNumber;

    @DatabaseField
    public String pictureId;

    @DatabaseField
    public String citizenCard;

    @DatabaseField
    public String realnamestate;
}
