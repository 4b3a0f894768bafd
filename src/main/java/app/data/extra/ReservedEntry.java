/*
 * Plain holder of four public string fields, with no behavior.
 */
package app.data.extra;

/**
 * 预留条目
 */
public class ReservedEntry {
    public String curVersion;
    public String detail;
    public String dataName;
    public String dataVersion;
}
