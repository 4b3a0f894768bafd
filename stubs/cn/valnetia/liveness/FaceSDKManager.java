// Stand-in for the face liveness SDK (cn.valnetia.liveness): the SDK entry; it runs only with its licence file among the app's assets.
package cn.valnetia.liveness;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;

public class FaceSDKManager {
    private static FaceSDKManager instance;

    private FaceConfig faceConfig = new FaceConfig();
    private boolean licensed;

    public static synchronized FaceSDKManager getInstance() {
        if (instance == null) {
            instance = new FaceSDKManager();
        }
        return instance;
    }

    /**
     * licenseId is ignored and any non-empty asset counts as licensed, whereas the real SDK checks
     * the licence's contents.
     */
    public void initialize(Context context, String licenseId, String licenseFileName) {
        licensed = false;
        try {
            InputStream in = context.getAssets().open(licenseFileName);
            licensed = in.read() != -1;
            in.close();
        } catch (Exception e) {
            Log.w("FaceSDK", "licence file " + licenseFileName + " not found in assets", e);
        }
    }

    public boolean isLicensed() {
        return licensed;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig config) {
        faceConfig = config;
    }
}
