/*
 * Maps the CommCalendarList table through ORMLite; each row holds only an ID that the database
 * assigns on insert.
 */
package app.data.calendar;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "CommCalendarList")
public class CommCalendarList {
    @DatabaseField(generatedId = true)
    public int ID;

}
