package lib.portal.app.model.response.user;

/**
 * The body of request 2929 (me/queryPersonalInfo.action).
 */
public class UserInfoModel {
}
