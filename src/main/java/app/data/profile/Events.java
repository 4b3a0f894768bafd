/*
 * Stores one event per row of the Events table, with title, time, content and type as text beside
 * a _user column.
 */
package app.data.profile;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Events")
public class Events {
    @DatabaseField(generatedId = true)
    public int ID;

    @DatabaseField
    public String _user;

    @DatabaseField
    public String eventTitle;

    @DatabaseField
    public String eventTime;

    @DatabaseField
    public String eventContent;

    @DatabaseField
    public String eventType;
}
