/*
 * Stores one address per row of the FamilyDetail table: street, area, neighborhood and community
 * by both name and id, plus building, unit, door number and room. FamilyRecord points at these
 * rows through its home field, which creates and loads them together with its own row.
 */
package app.data.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "FamilyDetail")
public class FamilyDetail implements Serializable {
    @DatabaseField(generatedId = true)
    public int ID;
    @DatabaseField
    public String _user;
    @DatabaseField
    public String familyId;
    @DatabaseField
    public String familyAddr;
    @DatabaseField
    public String familyName;
    @DatabaseField
    public String userId;
    @DatabaseField
    public String street;
    @DatabaseField
    public String familyArea;
    @DatabaseField
    public String neighborhood;
    @DatabaseField
    public String building;
    @DatabaseField
    public String unit;
    @DatabaseField
    public String detailedAddr;
    @DatabaseField
    public String doorNumber;
    @DatabaseField
    public String room;

    public static final long serialVersionUID = 1L;

    /**
     * These id columns sit beside the matching name columns, and nothing here keeps the two in
     * step.
     */
    @DatabaseField
    public String familyAreaId;
    @DatabaseField
    public String communityId;
    @DatabaseField
    public String communityName;
    @DatabaseField
    public String neighborhoodId;
    @DatabaseField
    public String streetId;
}
