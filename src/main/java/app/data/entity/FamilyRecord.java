/*
 * Maps the Family table through ORMLite, holding monitoring and watcher counts and temperature
 * text, and links one FamilyDetail row through home. Serializing a record also serializes that
 * FamilyDetail.
 */
package app.data.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable(tableName = "Family")
public class FamilyRecord implements Serializable {
    public static final long serialVersionUID = 1L;

    @DatabaseField(generatedId = true)
    public int ID;

    @DatabaseField
    public String _user;

    @DatabaseField
    public String familyId;

    /**
     * Stored as a home_id column. On create, ORMLite first inserts a FamilyDetail whose ID is
     * still 0, and on query it loads the full linked row. Updating this record leaves the linked
     * row unchanged.
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    public FamilyDetail home;

    @DatabaseField
    public int monitorStatus;

    @DatabaseField
    public int keepers;

    @DatabaseField
    public String remoteStatus;

    @DatabaseField
    public String roomTempreture;

    @DatabaseField
    public String outdoorTempreture;

    @DatabaseField
    public int graybeardWatchers;

    public FamilyRecord() {
        // The list is created but not kept.
        new ArrayList<>();
    }

}
