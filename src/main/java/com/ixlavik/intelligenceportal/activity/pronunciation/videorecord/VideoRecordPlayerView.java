/*
 * Preview screen for a recorded video, with a VideoView, cover image, play/pause button, confirm
 * and cancel labels and a VideoRecordPlayerSeekBar. It inflates these from a layout and hooks the
 * seek bar to the video. A background thread wakes every 200 ms and posts progressUpdater to
 * handler, which copies duration and position into the seek bar and redraws it. That thread starts
 * at construction, stops on detach and starts again on re-attach. setVideoFilePath loads a video;
 * clicks then drive playback and report the user's choice through OnFinishListener.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation.videorecord;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import app.util.common.CommonUtils;

import cn.jpush.client.android.R;

/**
 * 视频录像预览
 */
public class VideoRecordPlayerView extends RelativeLayout implements OnClickListener, Runnable {

    public interface OnFinishListener {

        /**
         * 确认或取消时回调
         */
        void onFinish(boolean isConfirmed);

    }

    /**
     * External listener, called after internalCompletionListener has reset the play button.
     */
    public OnCompletionListener completionListener;

    public OnFinishListener finishListener;

    public VideoView videoView;

    /**
     * The no-argument Handler uses the looper of the thread that builds the view, so posted
     * updates run there rather than on the loop thread.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public ImageView coverImage;

    public VideoRecordPlayerSeekBar seekBar;

    public ImageView playButton;

    public TextView confirmText;

    public TextView cancelText;

    /**
     * The loop runs only while it is the thread held here, so replacing this field retires an
     * older thread.
     */
    public volatile Thread progressThread;

    public volatile boolean running;

    public VideoRecordPlayerView(Context context) {
        super(context);
        initViews();
    }

    public VideoRecordPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoRecordPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * 初始化视频预览界面
     */
    public final void initViews() {
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.activity_video_record_preview, null);
        addView(customView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        confirmText = (TextView) customView.findViewById(R.id.text_confirm);

        playButton = (ImageView) customView.findViewById(R.id.btn_play);

        videoView = (VideoView) customView.findViewById(R.id.video_record_player);

        cancelText = (TextView) customView.findViewById(R.id.text_cancel);

        coverImage = (ImageView) customView.findViewById(R.id.image_cover);

        seekBar = (VideoRecordPlayerSeekBar) customView.findViewById(R.id.seekbar_play);

        // The seek bar needs the VideoView for its seek checks and for seekTo while dragging.
        seekBar.setmVideoRecordPlayerView(videoView);

        playButton.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        // Setting running before the first attach makes onAttachedToWindow skip starting a second
        // thread.
        running = true;

        progressThread = new Thread(this);
        progressThread.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts a fresh loop only if a detach has stopped the old one.
        if (!running) {
            running = true;
            progressThread = new Thread(this);
            progressThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        // A queued update that has not run yet is discarded along with stopping the loop.
        handler.removeCallbacks(progressUpdater);
        super.onDetachedFromWindow();
    }

    public Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {
            int duration = videoView.getDuration();

            int position = videoView.getCurrentPosition();

            // VideoView reports -1 before the video is prepared; until then the seek bar keeps its
            // old values.
            if (duration != -1) {
                seekBar.duration = duration;
                seekBar.position = position;

                // postInvalidate schedules the seek bar's redraw with the new position.
                seekBar.postInvalidate();
            }
        }
    };

    /**
     * 视频播放完成监听
     */
    public OnCompletionListener internalCompletionListener = new OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Once playback completes, the button shows the play icon again.
            playButton.setBackgroundResource(R.drawable.play_btn_selector);

            if (null != completionListener) {
                completionListener.onCompletion(mp);
            }
        }
    };

    public OnFinishListener getmOnFinishListener() {
        return finishListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_play:
                // A single button toggles between pause and start depending on the current playing
                // state.
                boolean isPlaying = videoView.isPlaying();

                if (isPlaying) {
                    videoView.pause();
                    playButton.setBackgroundResource(R.drawable.play_btn_selector);
                } else {
                    videoView.start();
                    // The cover hides once playback starts, and pausing does not show it again.
                    coverImage.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.pause_btn_selector);
                }

                break;

            case R.id.text_confirm:
                // Confirm and cancel only reset the icon and report true or false; playback itself
                // is left as is.
                playButton.setBackgroundResource(R.drawable.play_btn_selector);
                if (null != finishListener) {
                    finishListener.onFinish(true);
                }
                break;

            case R.id.text_cancel:
                playButton.setBackgroundResource(R.drawable.play_btn_selector);
                if (null != finishListener) {
                    finishListener.onFinish(false);
                }
                break;
        }
    }

    @Override
    public void run() {
        // The loop exits once running is cleared or another thread has replaced progressThread;
        // sleep(200) gives about five updates a second.
        while (running && Thread.currentThread() == progressThread) {
            try {
                // Removing before posting keeps at most one update queued if the handler's thread
                // falls behind.
                handler.removeCallbacks(progressUpdater);
                handler.post(progressUpdater);
                Thread.sleep(200);
            } catch (Exception e) {
                // An interrupt during sleep is only printed; the loop then checks running again.
                e.printStackTrace();
            }
        }
    }

    public void setmOnFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setVideoFilePath(String dataPath) {
        videoView.setVideoPath(dataPath);
        videoView.setOnCompletionListener(internalCompletionListener);
        // This also starts the seek bar's loader thread for the same file.
        seekBar.setVideoFilePath(dataPath);

        // The extracted frame is shown as a cover until play is pressed; if none is returned the
        // cover is left as it was.
        Bitmap bitmap = CommonUtils.extractVideoFrame(dataPath);

        if (null != bitmap) {
            coverImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
            coverImage.setVisibility(View.VISIBLE);
        }
    }

}
