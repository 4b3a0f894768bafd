package app.web;

import android.content.Context;

/**
 * Keeps the context the update service was first started with.
 */
public class AppContextHolder {

    public static AppContextHolder instance;

    public Context context;

    public AppContextHolder(Context context) {
        this.context = context;
    }
}
