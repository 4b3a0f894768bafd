/*
 * Gives fixed file paths below the app storage directory and saves bitmaps as JPEG files. The
 * static paths are computed once, when the class loads, from AppStoragePaths.getStorageDir.
 * getStorageDir asks again on every call, while the static fields keep the load-time value.
 */
package app.web;

import android.content.Context;
import android.graphics.Bitmap;

import app.util5.AppStoragePaths;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The legacy storage paths, all below the app's storage directory, and bitmap saving.
 */
public class StorageUtils {

    public static StorageUtils instance;

    public static String appKey = "yixing";

    public static String rootPath = AppStoragePaths.getStorageDir();

    public static String baseDir = rootPath;

    public static String basePath = rootPath;

    /**
     * Derived from rootPath at class load; assigning rootPath later does not update this or the
     * other derived paths.
     */
    public static String tempPath = rootPath + "/temp.jpg";

    public static String picPath3 = rootPath + "/pic3.jpg";

    public static String picPath4 = rootPath + "/pic4.jpg";

    public static String videoDirPath = rootPath + "/video";

    public static String videoFilePath = videoDirPath + "/video.mp4";

    public static StorageUtils getInstance() {
        if (instance == null) {
            instance = new StorageUtils();
        }
        return instance;
    }

    public static String getRootPath() {
        return rootPath;
    }

    public static String getStorageDir() {
        return AppStoragePaths.getStorageDir();
    }

    /**
     * Built from rootPath on each call, so unlike the static paths it follows a later change to
     * rootPath.
     */
    public static String getRecordDir() {
        return rootPath + "/record";
    }

    public void saveAvatar(Context context, Bitmap bitmap, String path) {
        saveBitmap(context, bitmap, path);
    }

    /**
     * Writes the bitmap as a JPEG to path, creating its folder; failures are only logged.
     */
    public void saveBitmap(Context context, Bitmap bitmap, String path) {
        if (bitmap == null) {
            return;
        }
        try {
            File file = new File(path);
            // For a path with no folder part, getParentFile returns null; the exception that
            // follows is caught below like any other failure.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Quality 100 is the highest JPEG quality; the finally block closes the stream
                // even when compress throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
