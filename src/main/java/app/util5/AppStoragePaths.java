/*
 * Builds file paths under the app's external files directory "yixing", computed once when the
 * class loads.
 */
package app.util5;

import com.pingan.smartcity.iyixing.ZjsyApplication;

public class AppStoragePaths {

    public static String getStorageDir(){

        return ZjsyApplication.instance2.getExternalFilesDir("yixing").getAbsolutePath();

    }

    /**
     * instance2 must be set before first use, as class init calls getStorageDir.
     */
    public static final String imagePath = getStorageDir() + "/img.jpg";
    public static final String imagesDirPath = getStorageDir() + "/images";
    public static final String adImagePath = getStorageDir() + "/intel_image/adimage";

    static {
        getStorageDir();
        getStorageDir();
    }

}
