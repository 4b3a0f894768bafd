/*
 * Mutable holder for one parsed reply: envelope code, note and raw data, plus body decoded toward
 * targetType.
 */
package app.net.socket;

import java.io.Serializable;

public class ApiResult implements Serializable {
    public String code;
    public String note;
    public String data;
    public Object body;
    public Class targetType;

    public ApiResult(Class targetType) {
        this.targetType = targetType;
    }
}
