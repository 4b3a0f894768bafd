package app.location.core;

import android.content.Context;

import java.io.File;

/**
 * The folders the entries are kept in, under the app's own files.
 */
public class CachePaths {

    public static String getDirectory(Context context, String name) {
        return new File(context.getFilesDir(), name).getAbsolutePath();
    }
}
