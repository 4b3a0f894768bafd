/*
 * Plain holder of five public string fields, with no behavior.
 */
package app.data.extra;

/**
 * 预留项
 */
public class ReservedItem {
    public String curVersion;
    public String downloadpath;
    public String remark;
    public String versionName;
    public String versionPlug;
}
