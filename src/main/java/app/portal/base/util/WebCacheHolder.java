package app.portal.base.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Web data cached for the logged-in session; emptied when the session has to be renewed.
 */
public class WebCacheHolder {

    public static Map<String, String> entries = new HashMap<String, String>();
}
