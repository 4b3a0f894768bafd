// Stand-in for the face liveness SDK (cn.valnetia.liveness): the capture screen; the camera is a device, so it hands back the image a run gives (capturedImage) or times out; unlicensed, it refuses.
package cn.valnetia.liveness;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.HashMap;

public class FaceLivenessActivity extends Activity {
    /** The face picture the camera sees (base64 JPEG), given by the run; null means no face. */
    public static String capturedImage;
    static final long TIMEOUT_MILLIS = 15000L;

    protected boolean mIsCompletion;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable capture = new Runnable() {
        @Override
        public void run() {
            if (capturedImage != null) {
                HashMap<String, String> images = new HashMap<>();
                images.put("bestImage0", capturedImage);
                mIsCompletion = true;
                onLivenessCompletion(FaceStatusEnum.OK, "OK", images);
            } else {
                mIsCompletion = true;
                onLivenessCompletion(FaceStatusEnum.Error_LivenessTimeout, "timeout", null);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tips = new TextView(this);
        tips.setGravity(Gravity.CENTER);
        // without its licence file the SDK refuses to start the camera and says so
        if (FaceSDKManager.getInstance().isLicensed()) {
            tips.setText(R.string.liveness_head_left_right);
        } else {
            tips.setText("活体检测授权无效，无法启动");
        }
        setContentView(tips);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mIsCompletion && FaceSDKManager.getInstance().isLicensed()) {
            handler.postDelayed(capture, capturedImage != null ? 1000L : TIMEOUT_MILLIS);
        }
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(capture);
        super.onPause();
    }

    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
    }

    public void stopPreview() {
        handler.removeCallbacks(capture);
    }
}
