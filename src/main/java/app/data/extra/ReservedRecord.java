/*
 * Holds a picture name with start and end time strings.
 */
package app.data.extra;

/**
 * 预留记录
 */
public class ReservedRecord {
    public String picName;
    public String startTime;
    public String endTime;
}
