package app.web;

/**
 * Masks phone and ID card numbers shown as saved user names.
 */
public class UserNameEncoder {

    public static boolean needsMask(String userName) {
        return userName != null && (userName.matches("\\d{11}") || userName.matches("\\d{17}[\\dXx]"));
    }

    /**
     * Keeps the first three and the last four characters, e.g. 13812345678 gives 138****5678.
     */
    public static String mask(String userName) {
        StringBuilder sb = new StringBuilder(userName.substring(0, 3));
        for (int i = 3; i < userName.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(userName.substring(userName.length() - 4)).toString();
    }
}
