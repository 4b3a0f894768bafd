package app.user.data.history.login;

/**
 * One row of the account's log (request 100099, data.logList). The fields are the ones the client
 * log upload sends (UploadClientLog): logContent is the readable text, operateTime the time.
 */
public class LoginLog {
    public String logClass;
    public String operateTime;
    public String moduleInfo;
    public String logContent;

    public String getOperateTime() {
        return operateTime;
    }

    public String getLogContent() {
        return logContent;
    }
}
