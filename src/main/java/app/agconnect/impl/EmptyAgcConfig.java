/*
 * AgcConfig with no backing data: the region is always DEFAULT, and the context and instance name
 * are null.
 */
package app.agconnect.impl;

import android.content.Context;

import app.agconnect.AgcConfig;
import app.agconnect.AgcRegion;

public class EmptyAgcConfig implements AgcConfig {

    @Override
    public AgcRegion getRegion() {
        return AgcRegion.DEFAULT;
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public String getValue(String path) {
        if (path == null) {
            return null;
        }
        int pathLen = path.length();
        int i = 0;
        while (i < pathLen && path.charAt(i) == '/') {
            i++;
        }
        path = path.substring(i);
        // A null path returns null; any other path, once its leading slashes are stripped, throws
        // NullPointerException.
        throw new NullPointerException();
    }

    @Override
    public String getInstanceName() {
        return null;
    }
}
