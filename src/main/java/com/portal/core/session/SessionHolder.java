package com.portal.core.session;

/**
 * The session object of the city home while it is shown; the home clears it when destroyed.
 */
public class SessionHolder {
    public static Object current;
}
