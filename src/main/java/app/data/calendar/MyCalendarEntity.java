/*
 * Maps the MyCalendarEntity table through ORMLite, one row per task with its content, name, start
 * and end time, create and update stamps, delete and reminder flags, and a numeric resultFlag. It
 * is Serializable, so a whole row can also pass through Java serialization.
 */
package app.data.calendar;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "MyCalendarEntity")
public class MyCalendarEntity implements Serializable {

    public static final long serialVersionUID = 1L;

    /**
     * Stays 0 until the row is created; ORMLite then writes back the value the database assigned.
     */
    @DatabaseField(generatedId = true)
    public int ID;

    @DatabaseField
    public String taskId;

    @DatabaseField
    public String taskContent;

    @DatabaseField
    public String startTime;

    @DatabaseField
    public String endTime;

    @DatabaseField
    public String createTime;

    @DatabaseField
    public String createUser;

    @DatabaseField
    public String updateTime;

    @DatabaseField
    public String updateUser;

    @DatabaseField
    public int resultFlag;

    @DatabaseField
    public String deleteFlag;

    @DatabaseField
    public String userId;

    @DatabaseField
    public String taskName;

    @DatabaseField
    public String remindTime;

    @DatabaseField
    public String remindFlag;

}
