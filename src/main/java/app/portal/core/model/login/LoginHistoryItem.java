package app.portal.core.model.login;

/**
 * One login of the user, as request 2908 lists it.
 */
public class LoginHistoryItem {

    public String loginTime;
    public String loginType;
    public String deviceName;

    /**
     * The line shown in the history list.
     */
    @Override
    public String toString() {
        return loginTime + "  " + (deviceName == null ? "" : deviceName);
    }
}
