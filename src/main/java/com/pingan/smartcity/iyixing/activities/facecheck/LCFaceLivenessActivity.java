/*
 * Wraps the liveness capture screen so that each outcome it handles closes the screen with an
 * Intent carrying success, msg and data extras. onCreate makes the window full-screen with no
 * title before the parent sets up, then requests camera permission. onLivenessCompletion finishes
 * with the bestImage0 Base64 image on success, or with a timeout message on any of three timeout
 * statuses; other statuses leave the screen open.
 */
package com.pingan.smartcity.iyixing.activities.facecheck;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import cn.valnetia.liveness.FaceLivenessActivity;
import cn.valnetia.liveness.FaceStatusEnum;

import app.facecheck.FacePermissionCallback;
import app.permission.PermissionRequestBuilder;

import java.util.Arrays;
import java.util.HashMap;

public class LCFaceLivenessActivity extends FaceLivenessActivity {

    @Override
    public void onBackPressed() {
        // Back cancels with success false and no data instead of the default back handling.
        finishWithResult(false, "用户取消", null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, which is why this comes
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏

        super.onCreate(savedInstanceState);

        PermissionRequestBuilder builder = new PermissionRequestBuilder(this);
        String[] permissions = {Manifest.permission.CAMERA};
        builder.permissions.addAll(Arrays.asList(permissions));
        builder.request(new FacePermissionCallback(this));
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);

        // Finishes only when the status is OK and the parent has also set mIsCompletion.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            this.stopPreview();

            try {
                finishWithResult(true, "采集成功", base64ImageMap.get("bestImage0"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if (status == FaceStatusEnum.Error_DetectTimeout
                || status == FaceStatusEnum.Error_LivenessTimeout
                || status == FaceStatusEnum.Error_Timeout) {
            finishWithResult(false, "采集超时", null);

        }
    }

    /**
     * The result code is RESULT_OK for every outcome, so the success extra is the only field that
     * tells them apart.
     */
    public final void finishWithResult(boolean success, String msg, String data) {
        Intent intent = new Intent();
        intent.putExtra("success", success);
        intent.putExtra("msg", msg);
        intent.putExtra("data", data);

        setResult(RESULT_OK, intent);
        finish();
    }

}
