package lib.portal.app.model.response.user;

/**
 * The body of request 2929 (me/queryPersonalInfo.action): what the personal centre shows. dimenFlag
 * "0" means the user's QR code is shown.
 */
public class UserInfoModel {
    public String userName;
    public String loginArea;
    public String integral;
    public String dimenFlag;
}
