// Stand-in for the face liveness SDK (cn.valnetia.liveness): the capture screen; unlicensed (no licence file ships), it refuses to start the camera and says so.
package cn.valnetia.liveness;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import java.util.HashMap;

public class FaceLivenessActivity extends Activity {
    protected boolean mIsCompletion;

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

    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
    }

    public void stopPreview() {
    }
}
