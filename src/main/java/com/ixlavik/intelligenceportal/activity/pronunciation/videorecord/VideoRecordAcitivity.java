/*
 * Records a short portrait video from a device camera and hands it back to the caller. The preview
 * surface's lifecycle drives the camera: surfaceCreated opens it through openCamera, and
 * surfaceDestroyed releases it. A record click runs startRecording to prepare a MediaRecorder on
 * the unlocked camera and then starts it. Meanwhile a Chronometer counts seconds and calls
 * stopRecording once the limit is passed. stopRecording opens VideoRecordPlayerActivity on the
 * saved file with request code 1234, and a RESULT_OK from it, or onFinish with back false, makes
 * returnResult send the file path and URI back. Whether mediaRecorder is null is the recording
 * flag that all these paths share.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation.videorecord;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.R;
import com.pingan.smartcity.iyixing.framework.BaseActivity;

import app.util.common.CommonUtils;
import app.web.StorageUtils;

import java.io.File;
import java.util.List;

/**
 * 视频录制
 */
public class VideoRecordAcitivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener,
        VideoRecordPlayerView.OnFinishListener {
    public ImageButton recordButton;
    public Button      switchCameraButton;
    public TextView    backText;
    public Chronometer recordTimer;
    /**
     * Seconds counted by the chronometer tick listener during the current recording. It is reset
     * to 0 when recording starts, fails to start or stops, and is compared against durationLimit.
     */
    public int         elapsedSeconds = 0;
    public ImageView   flashButton;
    public SurfaceView previewSurface;
    public SurfaceHolder surfaceHolder;
    public Camera camera;
    /**
     * Parameters last read from the camera in openCamera; they are read again before each change,
     * so they only describe the camera that was open at that moment.
     */
    public Camera.Parameters cameraParameters;
    public RelativeLayout tipLayout;
    public TextView       tipText;
    public ImageView      recordIndicator;
    /**
     * Hint text from the "tipinfo" extra; when it is null or empty the tip layout is hidden.
     */
    public String         tipInfo          = "";
    /**
     * Raw "isfront" extra; only the exact string "1" requests camera 1.
     */
    public String         frontFlag;
    /**
     * Id passed to Camera.open. It is 1 when the front camera was requested and at least two
     * cameras exist, otherwise 0, and -1 after openCamera failed. It also chooses the recording
     * orientation hint in startRecording.
     */
    public int cameraId;
    /**
     * Non-null from the moment startRecording creates it until releaseRecorder clears it, and
     * isRecording reads exactly this, so a prepared but not yet started recorder already counts as
     * recording.
     */
    public MediaRecorder mediaRecorder;
    /**
     * Absolute path the last recording was written to; it is set in startRecording, passed to the
     * player and returned to the caller by returnResult.
     */
    public String        outputPath;
    /**
     * Maximum recording length in seconds, read from MediaStore.EXTRA_DURATION_LIMIT with 30 as
     * the default.
     */
    public int           durationLimit;

    /**
     * Callback from VideoRecordPlayerView: back false accepts the recording and returns it to the
     * caller, while back true leaves this screen open for another take.
     */
    @Override
    public void onFinish(boolean back) {
        if (!back) {
            returnResult();
        }
    }

    /**
     * Only wires the views and reads the launch extras; the camera itself is opened later, when
     * the preview surface reports surfaceCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.app_pronunciation_videorecord_layout);

        this.recordButton = (ImageButton) this.findViewById(R.id.app_pronunciation_videorecord_camera_record_btn);
        this.switchCameraButton = (Button) this.findViewById(R.id.app_pronunciation_videorecord_camera_change_btn);
        this.backText = (TextView) this.findViewById(R.id.app_pronunciation_videorecord_back_text);
        this.recordTimer = (Chronometer) this.findViewById(R.id.app_pronunciation_videorecord_chronometer);
        this.flashButton = (ImageView) this.findViewById(R.id.app_pronunciation_videorecord_flash_img);
        this.previewSurface = (SurfaceView) this.findViewById(R.id.app_pronunciation_videorecord_preview_surf);
        this.tipLayout = (RelativeLayout) this.findViewById(R.id.app_pronunciation_videorecord_tip_layout);
        this.tipText = (TextView) this.findViewById(R.id.app_pronunciation_videorecord_tip_text);
        this.recordIndicator = (ImageView) this.findViewById(R.id.app_pronunciation_videorecord_indicator);


        // Registering as the holder's callback is what makes surfaceCreated and surfaceDestroyed
        // open and release the camera, tying the camera's lifetime to the surface.
        this.surfaceHolder = this.previewSurface.getHolder();
        this.surfaceHolder.addCallback(this);

        this.recordButton.setOnClickListener(this);
        this.switchCameraButton.setOnClickListener(this);
        this.backText.setOnClickListener(this);
        this.flashButton.setOnClickListener(this);
        this.previewSurface.setOnClickListener(this);

        this.tipInfo = this.getIntent().getStringExtra("tipinfo");
        this.frontFlag = this.getIntent().getStringExtra("isfront");
        // The front camera is used only when it is asked for and the device reports two or more
        // cameras; in every other case camera 0 is used.
        if (this.frontFlag != null && this.frontFlag.equals("1") && Camera.getNumberOfCameras() >= 2) {
            System.out.println("-------开启前置摄像头-------");
            this.cameraId = 1;
        } else {
            System.out.println("-------开启后置摄像头-------");
            this.cameraId = 0;
        }
        // With no extra this gives 30, and the tick listener then stops the recording on the 31st
        // tick.
        this.durationLimit = this.getIntent().getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
        if (this.tipInfo != null && !this.tipInfo.equals("")) {
            this.tipLayout.setVisibility( View.VISIBLE );
            this.tipText.setText(this.tipInfo);
        } else {
            this.tipLayout.setVisibility( View.GONE );
            this.tipText.setText("");
        }
        this.recordTimer.setText("");
    }

    /**
     * An active recording is stopped when the screen pauses. If the stop succeeds, stopRecording
     * also launches the player with what was captured. The camera is released in surfaceDestroyed,
     * not here.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.isRecording()) {
            this.stopRecording();
            System.out.println("------onPause停止录制---------");
            this.switchCameraButton.setVisibility(View.VISIBLE);
            this.backText.setVisibility(View.VISIBLE);
            this.recordButton.setBackgroundResource(R.drawable.app_pronunciation_videorecord_camera_btn);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reopens the camera chosen earlier; any id other than 1, including the -1 left by a failed
     * open, opens camera 0.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (this.cameraId == 1) {
            this.openCamera(1);
        } else {
            this.openCamera(0);
        }
        System.out.println("-------surfaceCreated-------");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        System.out.println("-------surfaceChanged-------");
    }

    /**
     * Releases the camera when the surface goes away, so the next surfaceCreated opens it fresh.
     * The flash icon returns to its off image because the torch belonged to the released camera.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (this.camera != null) {
            this.camera.setPreviewCallback(null);
            this.camera.stopPreview();
            this.camera.release();
            this.camera = null;
        }
        this.flashButton.setBackgroundResource(R.drawable.app_pronunciation_videorecord_shouelectric_btn);
        System.out.println("-------surfaceDestroyed-------");
    }

    /**
     * Dispatches by view id: the record toggle, camera switch, torch toggle, tap-to-focus and
     * back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.app_pronunciation_videorecord_camera_record_btn:
            // A click while a recorder exists stops the capture and hands the file to the player.
            if (this.isRecording()) {
                this.stopRecording();
                System.out.println("-------手动停止录制---------");
                this.switchCameraButton.setVisibility(View.VISIBLE);
                this.backText.setVisibility(View.VISIBLE);
                this.recordButton.setBackgroundResource(R.drawable.app_pronunciation_videorecord_camera_btn);
            } else {
                // Recording starts in two steps: startRecording only prepares the recorder, and
                // start() here begins the capture. If preparation fails, the recorder is released
                // first, and either kind of failure leads to the idle reset below.
                boolean isStartedSuccess = true;
                try {
                    System.out.println("-------开始录制-------");
                    if (this.startRecording()) {
                        this.mediaRecorder.start();
                        System.out.println("-------开始录制-border------");
                    } else {
                        this.releaseRecorder();
                        isStartedSuccess = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isStartedSuccess = false;
                }
                // On failure the timer, the second counter and the controls go back to their idle
                // state.
                if (!isStartedSuccess) {
                    this.recordTimer.stop();
                    this.recordTimer.setText("");
                    this.elapsedSeconds = 0;
                    this.recordTimer.setVisibility( View.INVISIBLE );
                    System.out.println("-------开始录制失败-------");
                    this.switchCameraButton.setVisibility(View.VISIBLE);
                    this.backText.setVisibility(View.VISIBLE);
                    this.recordButton.setBackgroundResource(R.drawable.app_pronunciation_videorecord_camera_btn);
                } else {
                    System.out.println("-------开始录制成功-------");
                    // While recording, the switch and back controls are hidden so the camera
                    // cannot be changed or left mid-capture.
                    this.switchCameraButton.setVisibility(View.INVISIBLE);
                    this.backText.setVisibility(View.INVISIBLE);
                    this.recordTimer.setVisibility( View.VISIBLE );
                    this.recordTimer.setText("");
                    // Each tick adds one to elapsedSeconds and writes the text itself, replacing
                    // the chronometer's own display.
                    this.recordTimer.setOnChronometerTickListener( new Chronometer.OnChronometerTickListener() {

                        @Override
                        public void onChronometerTick(Chronometer chronometer) {
                            System.out.println("-------录制中onChronometerTick-----");
                            // Holds the second count after this tick. For example, 3725 gives hour
                            // 1, minute (3725 % 3600) / 60 = 2 and second 125 % 60 = 5, shown as
                            // 01:02:05.
                            int elapsedMillis = ++VideoRecordAcitivity.this.elapsedSeconds;
                            int hour = elapsedMillis / 3600;
                            String hourFmt = "";
                            if (hour > 9) {
                                hourFmt = hour + "";
                            } else {
                                hourFmt = "0" + hour;
                            }
                            int minute = (elapsedMillis % 3600) / 60;
                            String minuteFmt = "";
                            if (minute > 9) {
                                minuteFmt = minute + "";
                            } else {
                                minuteFmt = "0" + minute;
                            }
                            int second = (elapsedMillis % 3600) % 60;
                            String secondFmt = "";
                            if (second > 9) {
                                secondFmt = second + "";
                            } else {
                                secondFmt = "0" + second;
                            }
                            chronometer.setText(hourFmt + ":" + minuteFmt + ":" + secondFmt);
                            // Flipping the indicator on every tick makes it blink at the tick
                            // rate.
                            if (VideoRecordAcitivity.this.recordIndicator.getVisibility() == View.VISIBLE) {
                                VideoRecordAcitivity.this.recordIndicator.setVisibility( View.INVISIBLE );
                            } else {
                                VideoRecordAcitivity.this.recordIndicator.setVisibility( View.VISIBLE );
                            }
                            // The comparison is strictly greater, so with a limit of 30 the stop
                            // comes on the tick where elapsedSeconds reaches 31.
                            if (VideoRecordAcitivity.this.elapsedSeconds > VideoRecordAcitivity.this.durationLimit) {
                                if (VideoRecordAcitivity.this.isRecording()) {
                                    VideoRecordAcitivity.this.stopRecording();
                                }
                            }
                        }
                    } );
                    // The base, the counter reset and the listener are all in place before
                    // start(), so counting begins from zero.
                    this.recordTimer.setBase(SystemClock.elapsedRealtime());
                    this.elapsedSeconds = 0;
                    this.recordTimer.start();
                    System.out.println("------开始计时---------");
                    this.recordButton.setBackgroundResource(R.drawable.app_pronunciation_videorecord_camera_btn_recording);
                }
            }
            break;

        // Switching only happens on devices with exactly two cameras, and openCamera releases the
        // current camera first.
        case R.id.app_pronunciation_videorecord_camera_change_btn:
            // 前后置摄像头切换
            if (Camera.getNumberOfCameras() == 2) {
                // -1 means the last open failed, so recovery goes to camera 0.
                if (this.cameraId == -1) {
                    this.openCamera(0);
                } else {
                    if (this.cameraId == 0) {
                        this.openCamera(1);
                    } else {
                        this.openCamera(0);
                    }
                }
            }
            // 切换摄像头后复原闪光灯按钮
            this.flashButton.setBackgroundResource(R.drawable.app_pronunciation_videorecord_shouelectric_btn);
            break;

        // The torch toggle needs an open camera and the system FEATURE_CAMERA_FLASH feature;
        // without the feature it shows a toast and returns.
        case R.id.app_pronunciation_videorecord_flash_img:
            if ( this.camera == null ) {
                return;
            }
            Camera.Parameters params = this.camera.getParameters();
            boolean hasFlash = false;
            FeatureInfo[] infos = this.getPackageManager().getSystemAvailableFeatures();
            for (FeatureInfo info : infos) {
                if (PackageManager.FEATURE_CAMERA_FLASH.equals(info.name)) {
                    hasFlash = true;
                    System.out.println("-------摄像头支持闪光灯-----");
                    break;
                }
            }
            if (!hasFlash) {
                Toast.makeText(this, "闪光灯打开失败，请检查您的摄像头设置", Toast.LENGTH_SHORT).show();
                return;
            }
            // If getFlashMode returns null or setParameters throws, the catch shows the failure
            // toast and resets the icon.
            try {
                if (params.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                    // 现在闪光灯开着,手动置为关状态
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    this.camera.setParameters(params);
                    this.camera.startPreview();
                    this.flashButton.setBackgroundResource(R.drawable.app_pronunciation_videorecord_shouelectric_btn);
                } else {
                    // 现在闪光灯关着,手动置为开状态
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    this.camera.setParameters(params);
                    this.camera.startPreview();
                    this.flashButton.setBackgroundResource(R.drawable.app_pronunciation_videorecord_shouelectric_open_btn);
                }
            } catch (Exception e) {
                Toast.makeText(this, "闪光灯打开失败，请检查您的摄像头设置", Toast.LENGTH_SHORT).show();
                this.flashButton.setBackgroundResource(R.drawable.app_pronunciation_videorecord_shouelectric_btn);
            }
            break;

        // Tapping the preview requests one autofocus pass; any exception is only logged.
        case R.id.app_pronunciation_videorecord_preview_surf:
            // 手动聚焦
            if (this.camera != null) {
                try {
                    this.camera.autoFocus(new Camera.AutoFocusCallback() {

                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            System.out.println("-------聚焦完毕-----");
                        }
                    });
                    System.out.println("-------开始聚焦---------");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

        // Back while recording drops the recorder without calling stop(), so no player opens, and
        // the caller gets RESULT_CANCELED.
        case R.id.app_pronunciation_videorecord_back_text:
            if (this.isRecording()) {
                this.releaseRecorder();
            }
            Intent resultIntent = new Intent();
            this.setResult(RESULT_CANCELED, resultIntent);
            this.finish();
            break;

        default:
            break;
        }
    }

    /**
     * Closes any open camera, opens the given id in portrait and sizes the surface and preview
     * from the recording profile. It then sets continuous video focus, attaches the surface and
     * starts the preview. Sizing, focus mode and surface attachment each have their own try, so a
     * failure there does not stop the preview. A failure while opening or starting the preview
     * sets cameraId to -1.
     */
    public final void openCamera(int cameraId) {
        try {
            //先关闭所有摄像机
            if ( this.camera != null ) {
                this.camera.setPreviewCallback(null);
                this.camera.stopPreview();
                this.camera.release();
                this.camera = null;
            }
            this.camera = Camera.open(cameraId);
            // Rotates only the on-screen preview by 90 degrees; the recorded file's rotation is
            // set separately with setOrientationHint.
            this.camera.setDisplayOrientation(90);
            try {
                CamcorderProfile profile = this.getRecordProfile();
                if (profile != null) {
                    WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics metrics = new DisplayMetrics();
                    wm.getDefaultDisplay().getMetrics(metrics);
                    int screenWidth = metrics.widthPixels;
                    int surfaceWidth = screenWidth;
                    // Frame width and height are swapped because the preview is rotated. For
                    // example, a 320x240 profile on a screen 1080 pixels wide gives 320 * 1080 /
                    // 240 = 1440 pixels high, multiplied before the integer division.
                    int surfaceHeight = profile.videoFrameWidth * surfaceWidth / profile.videoFrameHeight;
                    System.out.println("---setPreviewSize---" + profile.videoFrameWidth + "||" + profile.videoFrameHeight + "||"
                                       + surfaceWidth + "||" + surfaceHeight);
                    if (surfaceWidth > 0) {
                        RelativeLayout.LayoutParams surfaceLp = (RelativeLayout.LayoutParams) this.previewSurface.getLayoutParams();
                        surfaceLp.width = surfaceWidth;
                        surfaceLp.height = surfaceHeight;
                        this.previewSurface.setLayoutParams(surfaceLp);
                        this.cameraParameters = this.camera.getParameters();
                        List<Camera.Size> previewSizes = this.cameraParameters.getSupportedPreviewSizes();
                        // The arguments are passed height first, matching the rotated surface; the
                        // chosen size becomes both the holder's fixed buffer size and the camera
                        // preview size, so the two match.
                        Camera.Size optimalSize = CommonUtils.getOptimalPreviewSize(previewSizes, surfaceHeight, surfaceWidth);
                        this.surfaceHolder = this.previewSurface.getHolder();
                        this.surfaceHolder.addCallback(this);
                        this.surfaceHolder.setFixedSize(optimalSize.width, optimalSize.height);
                        System.out.println("-----SurfaceW||SurfaceH-------" + optimalSize.width + "||" + optimalSize.height);
                        this.cameraParameters.setPreviewSize(optimalSize.width, optimalSize.height);
                        this.camera.setParameters(this.cameraParameters);
                        System.out.println("-----======setParameters=====------");
                    }
                }
            } catch (Exception ex) {
                System.out.println("----+++++" + ex.getMessage());
                ex.printStackTrace();
            }
            try {
                this.cameraParameters = this.camera.getParameters();
                // 相机对焦
                this.cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                this.camera.setParameters(this.cameraParameters);
            } catch (Exception e) {
                System.out.println("-+-+-");
                e.printStackTrace();
            }
            try {
                // 设置surfaceHolder
                this.surfaceHolder = this.previewSurface.getHolder();
                this.surfaceHolder.addCallback(this);

                this.camera.setPreviewDisplay(this.surfaceHolder);
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.camera.startPreview();
            this.camera.autoFocus(new Camera.AutoFocusCallback() {

                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    System.out.println("-------聚焦完毕openCamera-----");
                }
            });
            // The id is stored only after the preview has started, so it is updated only when the
            // new camera opened and began previewing.
            this.cameraId = cameraId;
            Camera.Size size = this.camera.getParameters().getPreviewSize();
            System.out.println("openCamera.Parameters:PreviewSizeWidth" + size.width);
            System.out.println("openCamera.Parameters:PreviewSizeHeight" + size.height);
        } catch (Exception e) {
            System.out.println("-*-*-");
            e.getMessage();
            e.printStackTrace();
            this.cameraId = -1;
        }
    }

    public final boolean isRecording() {
        return this.mediaRecorder != null;
    }

    /**
     * Prefers the QVGA camcorder profile. If getting it throws or returns null, it falls back to
     * QUALITY_HIGH with the frame size, frame rate and codecs overwritten to 640x480 at 15 fps,
     * H.264 and AAC in MPEG-4. The same profile sizes the preview in openCamera and configures the
     * recorder in startRecording.
     */
    @SuppressLint("InlinedApi")
    public final CamcorderProfile getRecordProfile() {
        CamcorderProfile profile = null;
        try {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_QVGA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("-----profile----QUALITY_QVGA-" + profile);
        if (profile == null) {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
            // 设置视频大小
            profile.videoFrameWidth = 640;
            profile.videoFrameHeight = 480;
            // 设置视频帧频率
            profile.videoFrameRate = 15;
            profile.videoCodec = MediaRecorder.VideoEncoder.H264;
            profile.audioCodec = MediaRecorder.AudioEncoder.AAC;
            profile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
        }
        System.out.println("-----profile----QUALITY_HIGH-" + profile);
        return profile;
    }

    /**
     * Creates and prepares a MediaRecorder on the open camera but does not start it; the caller
     * calls start() after a true result. It returns false without creating a recorder when no
     * camera is open, and releases the recorder and returns false if any step throws.
     */
    public final boolean startRecording() {
        boolean canRecord = true;
        try {
            System.out.println("-----startRecording-----" + this.camera);
            if (null == this.camera) {
                return false;
            }
            this.mediaRecorder = new MediaRecorder();
            // The camera must be unlocked before setCamera so the recorder can drive it;
            // releaseRecorder locks it again.
            this.camera.unlock();

            this.mediaRecorder.setCamera(this.camera);
            // The audio and video sources are set before setProfile, which relies on them and then
            // sets the output format, encoders and frame size in one call.
            this.mediaRecorder.setAudioSource( MediaRecorder.AudioSource.CAMCORDER );
            this.mediaRecorder.setVideoSource( MediaRecorder.VideoSource.CAMERA );
            CamcorderProfile profile = this.getRecordProfile();
            if (profile != null) {
                this.mediaRecorder.setProfile(profile);
            }
            // Tags the file as rotated 90 degrees for camera 0 and 270 for any other id, matching
            // the portrait preview.
            if (this.cameraId == 0) {
                this.mediaRecorder.setOrientationHint(90);
            } else {
                this.mediaRecorder.setOrientationHint(270);
            }

            this.mediaRecorder.setPreviewDisplay(this.surfaceHolder.getSurface());
            // Every take goes to the same fixed path, so any older file there is deleted first,
            // and the directory is created if it is missing.
            File videoFile = new File( StorageUtils.videoFilePath );
            File videoDirFile = new File( StorageUtils.videoDirPath );
            if (!videoDirFile.exists()) {
                videoDirFile.mkdirs();
            }
            if (videoFile.exists()) {
                videoFile.delete();
            }
            outputPath = videoFile.getAbsolutePath();
            this.mediaRecorder.setOutputFile(this.outputPath);
            // prepare() comes after every setter; if it throws, the catch releases the recorder.
            this.mediaRecorder.prepare();
            System.out.println("-----border setOutputFile------");
        } catch (Exception e) {
            this.releaseRecorder();
            canRecord = false;
            e.printStackTrace();
        }
        return canRecord;
    }

    /**
     * Resets and frees the recorder, clears the recording flag and locks the camera back for
     * preview. It does nothing when no recorder exists, and it swallows any errors.
     */
    public final void releaseRecorder() {
        try {
            if (null != this.mediaRecorder) {
                this.mediaRecorder.reset();
                this.mediaRecorder.release();
                this.mediaRecorder = null;
                this.camera.lock();
                System.out.println("-----release-----");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the capture and, if the stop succeeds, opens VideoRecordPlayerActivity for the saved
     * file with request code 1234 and no transition animation. MediaRecorder.stop throws when too
     * little was captured, and in that case no player opens. The release and UI reset after the
     * try still run, so the screen returns to idle either way.
     */
    public final void stopRecording() {
        try {
            if ( this.mediaRecorder != null ) {
                this.mediaRecorder.stop();
                Intent intent = new Intent( this, VideoRecordPlayerActivity.class );
                intent.putExtra("videofilepath", this.outputPath);
                this.startActivityForResult( intent, 1234 );
                this.overridePendingTransition(0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.releaseRecorder();
        this.recordTimer.stop();
        this.elapsedSeconds = 0;
        this.recordTimer.setText("");

        System.out.println("-----stop------");

        this.backText.setVisibility(View.VISIBLE);
        this.switchCameraButton.setVisibility(View.VISIBLE);
        this.recordIndicator.setVisibility( View.INVISIBLE );
        this.recordButton.setBackgroundResource(R.drawable.app_pronunciation_videorecord_camera_btn);
    }

    /**
     * Only request 1234 from the player is handled. RESULT_OK returns the recording to the caller,
     * and RESULT_CANCELED keeps this screen open to record again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1234) {
            switch (resultCode) {
            case Activity.RESULT_OK:
                this.returnResult();
                break;

            case Activity.RESULT_CANCELED:
                System.out.println("-------放弃-------");
                break;

            default:
                break;
            }
        }
    }

    /**
     * Returns RESULT_OK with the file path in the "videofilepath" extra and as a file URI in the
     * data, then closes.
     */
    public final void returnResult() {
        Intent resultIntent = new Intent();

        resultIntent.putExtra("videofilepath", "" + this.outputPath);
        resultIntent.setData(Uri.fromFile(new File(this.outputPath)));
        this.setResult(RESULT_OK, resultIntent);
        this.finish();
    }

    /**
     * Behaves like the back text: it drops any recorder without stopping it and cancels.
     */
    @Override
    public void onBackPressed() {
        if (this.isRecording()) {
            this.releaseRecorder();
        }
        Intent resultIntent = new Intent();
        this.setResult(RESULT_CANCELED, resultIntent);
        this.finish();
    }
}
