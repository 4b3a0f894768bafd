package app.portal.core.model.login;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of request 2908 (log/queryLoginHistory.action): the logins before the given time.
 */
public class LoginHistoryResult {

    public List<LoginHistoryItem> loginList = new ArrayList<LoginHistoryItem>();
}
