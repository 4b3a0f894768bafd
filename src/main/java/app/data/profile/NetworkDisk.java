/*
 * Maps the NetworkDisk table, with status, size, used size and the contacts, medicalReport,
 * creditFile and cloudAlbum columns all stored as text.
 */
package app.data.profile;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "NetworkDisk")
public class NetworkDisk {
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String _user;

    @DatabaseField
    public String status;

    @DatabaseField
    public String size;

    @DatabaseField
    public String usedSize;

    @DatabaseField
    public String contacts;

    @DatabaseField
    public String medicalReport;

    @DatabaseField
    public String creditFile;

    @DatabaseField
    public String cloudAlbum;

}
