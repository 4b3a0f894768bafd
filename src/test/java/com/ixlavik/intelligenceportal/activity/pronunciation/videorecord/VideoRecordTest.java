/*
 * Follows a video from the page's recordingVideo bridge call to its upload. The dialog starts an
 * ACTION_VIDEO_CAPTURE request that resolves to the app's VideoRecordAcitivity, which records,
 * hands the clip to VideoRecordPlayerActivity for review and returns it to the web screen. The web
 * screen then uploads the file and reports to the page. Each screen is built by hand from the
 * intent the one before started, and results are delivered back by hand in reverse order, player
 * to recorder to web screen.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation.videorecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import com.ixlavik.intelligenceportal.activity.pronunciation.ModuleWebTest;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew;
import com.ixlavik.intelligenceportal.activity.pronunciation.PhotoUploadTest;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.R;

import app.progress.ProgressView;

import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import server.WebApi;

public class VideoRecordTest extends AppTest {

    @Test
    public void pageRecordsAVideoWithTheAppsRecorderAndUploadsIt() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a1e7b2d4c60");
        MoudleWebFragmentNew page = ModuleWebTest.openPage("yx_zwdt", "https://app.cityportal.example/h5/yx_zwdt.html");
        MoudleWebActivity web = (MoudleWebActivity) page.getActivity();
        shadowOf(web.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ((MoudleWebFragmentNew.ToolJsBridge) shadowOf(page.webView).getJavascriptInterface("ZnmhJsBridge"))
            .recordingVideo("{\"url\":\"https%3A%2F%2Fapp.cityportal.example%2Fvehicle%2FuploadFile\"}");
        // Choosing the dialog's take-photo entry sends the capture request.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_takephote).performClick();

        // the capture request reaches the app's own recorder
        ShadowActivity.IntentForResult capture = PhotoUploadTest.startedFor(web, MediaStore.ACTION_VIDEO_CAPTURE);
        // resolveActivity shows the capture action resolves to the app's own recorder; the
        // recorder is then built from a copy of that intent made explicit.
        assertEquals(VideoRecordAcitivity.class.getName(),
            web.getPackageManager().resolveActivity(capture.intent, 0).activityInfo.name);
        VideoRecordAcitivity recorder = Robolectric.buildActivity(VideoRecordAcitivity.class,
            new Intent(capture.intent).setClass(web, VideoRecordAcitivity.class)).setup().get();
        // the phone's back camera records QVGA; its preview surface is ready
        Camera.CameraInfo back = new Camera.CameraInfo();
        // A back camera at index 0 and a QVGA profile (320x240, MPEG-4 with H.264 video and AAC
        // audio) are registered before surfaceCreated is called by hand.
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_QVGA, ShadowCamcorderProfile.createProfile(30,
            CamcorderProfile.QUALITY_QVGA, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 512000, 15,
            320, 240, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
        recorder.surfaceCreated(recorder.surfaceHolder);
        // the preview takes the screen's width in the clip's proportions
        int screenWidth = recorder.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screenWidth, recorder.previewSurface.getLayoutParams().width);
        // The height is the screen width scaled by 320 over 240, multiplied before the integer
        // division: a 1080-pixel screen gives 320 × 1080 / 240 = 1440.
        assertEquals(320 * screenWidth / 240, recorder.previewSurface.getLayoutParams().height);
        // The first click starts recording and the second stops it; stopping starts the player for
        // result.
        recorder.recordButton.performClick();
        recorder.recordButton.performClick();

        // the camera has written the clip; the user watches it and keeps it
        ShadowActivity.IntentForResult play = ModuleWebTest.started(recorder, VideoRecordPlayerActivity.class);
        byte[] clip = new byte[4096];
        Arrays.fill(clip, (byte) 7);
        // The test writes the clip at the path given in videofilepath before the player is built.
        // Its 4096 bytes of value 7 let the upload be recognised on the server.
        try (FileOutputStream out = new FileOutputStream(play.intent.getStringExtra("videofilepath"))) {
            out.write(clip);
        }
        ActivityController<VideoRecordPlayerActivity> playing = Robolectric.buildActivity(VideoRecordPlayerActivity.class, play.intent).setup();
        VideoRecordPlayerActivity player = playing.get();
        player.confirmButton.performClick();
        // Confirming sets the player's result; the controller then takes the player through pause,
        // stop and destroy before that result reaches the recorder, which finishes on receiving
        // it.
        playing.pause().stop().destroy();
        shadowOf(recorder).receiveResult(play.intent, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        assertTrue(recorder.isFinishing());
        // The recorder's result code and intent go back to the web screen against the original
        // capture request.
        shadowOf(web).receiveResult(capture.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());

        // off Wi-Fi the user confirms the upload
        confirm();
        // The answer is evaluated as recordingVideoCallBack; String.valueOf keeps the wait from
        // throwing while no script has run.
        waitFor("upload answer", () -> String.valueOf(shadowOf(page.webView).getLastEvaluatedJavascript())
            .startsWith("javascript:recordingVideoCallBack"));
        assertTrue(shadowOf(page.webView).getLastEvaluatedJavascript().contains("\"result\":\"1\""));
        // The server must hold a file byte for byte equal to the clip.
        assertTrue(WebApi.web(server).files.values().stream().anyMatch(f -> Arrays.equals(f, clip)));

        // the progress dialog lays its bar out at 100 % of the track
        ProgressView progress = page.progressView;
        assertEquals("100%", progress.percentText.getText().toString());
        View dialog = progress.progressImage.getRootView();
        // The dialog is measured at the full screen width and at most 480 pixels high, then laid
        // out, since a view's width is zero before layout.
        dialog.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST));
        dialog.layout(0, 0, screenWidth, dialog.getMeasuredHeight());
        // The bar's width is 100 times scale, truncated to an int: a scale of 2.5 gives 250.
        assertEquals((int) (100 * progress.scale), progress.progressImage.getWidth());
    }
}
