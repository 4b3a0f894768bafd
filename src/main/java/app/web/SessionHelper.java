package app.web;

/**
 * The login session holder the legacy login creates once a login has succeeded.
 */
public class SessionHelper {

    public static SessionHelper instance;
}
