/*
 * Plays back a just-recorded video so the user can confirm or discard it. onCreate loads the file
 * named by the "videofilepath" extra into the VideoView and shows a frame from
 * CommonUtils.extractVideoFrame as a cover. It then starts a background thread that posts
 * progressUpdater every 500 ms, which copies duration and position into the seek bar once playing
 * is set. Confirm returns RESULT_OK with the same path, back returns RESULT_CANCELED, and
 * onDestroy clears running so the thread stops.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation.videorecord;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.R;

import app.util.common.CommonUtils;
import app.web.handler.video.VideoPreparedListener;

import java.io.File;

/**
 * 视频播放页面
 */
public class VideoRecordPlayerActivity extends BaseActivity implements View.OnClickListener, Runnable {
    public VideoView                   videoView;
    /**
     * Its duration and position fields are written by progressUpdater and redrawn on
     * postInvalidate.
     */
    public VideoRecordPlayerSeekBar    seekBar;
    public ImageView                   coverImage;
    public TextView                    backButton;
    public TextView                    confirmButton;
    public ImageView                   playButton;
    public RelativeLayout              controlsLayout;
    public String                      videoPath;
    public Thread                      progressThread;
    /**
     * Loop flag for progressThread: set true just before the thread starts and false in onDestroy.
     */
    public boolean                     running;

    /**
     * Becomes true on the first play/pause click and is never cleared, so progress keeps updating
     * while paused.
     */
    public boolean                     playing          = false;

    /**
     * Extra listener that completionListener calls, when it is set, after resetting the play icon.
     */
    public MediaPlayer.OnCompletionListener userCompletionListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView( R.layout.app_pronunciation_videorecord_layout_player );
        this.videoPath = this.getIntent().getStringExtra("videofilepath");
        this.backButton = (TextView) this.findViewById( R.id.app_pronunciation_videorecord_player_back_btn );
        this.playButton = (ImageView) this.findViewById( R.id.app_pronunciation_videorecord_player_playpause_img );
        this.videoView = (VideoView) this.findViewById( R.id.app_pronunciation_videorecord_player_videoview );
        this.seekBar = (VideoRecordPlayerSeekBar) this.findViewById( R.id.app_pronunciation_videorecord_player_videoseekbar );
        this.seekBar.setmVideoRecordPlayerView( this.videoView );
        this.confirmButton = (TextView) this.findViewById( R.id.app_pronunciation_videorecord_player_confirm_btn );
        this.coverImage = (ImageView) this.findViewById( R.id.app_pronunciation_videoplayercover_imageview );
        this.controlsLayout = (RelativeLayout) this.findViewById( R.id.app_pronunciation_videorecord_player_controlslayout );

        this.playButton.setOnClickListener( this );
        this.backButton.setOnClickListener( this );
        this.confirmButton.setOnClickListener( this );

        String url = this.videoPath;
        File videoFile = new File( url );
        System.out.println( "-------playurl videofile------" + videoFile.length() );
        this.videoView.setVideoPath( url );
        // At the end of playback completionListener puts the play icon back, then forwards to
        // userCompletionListener.
        this.videoView.setOnCompletionListener( this.completionListener );

        this.seekBar.setVideoFilePath(url);
        Bitmap bitmap = CommonUtils.extractVideoFrame( url );
        // Without a frame the cover is not changed and no prepared listener is set.
        if (bitmap != null) {
            System.out.println("------setVideoFilePath-------" + bitmap + ""
                				+ url + "||" + bitmap.getWidth() + "" + bitmap.getHeight() + "||" + this.coverImage.getWidth() + "||" + this.coverImage.getHeight());
            this.coverImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
            this.coverImage.setVisibility(View.VISIBLE);
            this.videoView.setOnPreparedListener(new VideoPreparedListener( this, bitmap, url ));
        }

        this.running = true;
        this.progressThread = new Thread(this);
        this.progressThread.start();
    }

    @Override
    public void onDestroy() {
        this.running = false;
        super.onDestroy();
    }

    /**
     * Runs on progressThread. Every 500 ms it removes any queued progressUpdater and posts a fresh
     * one through mHandler, so only one update waits at a time. The loop ends within one sleep
     * after running turns false.
     */
    @Override
    public void run() {
        while (this.running) {
            try {
                this.mHandler.removeCallbacks( this.progressUpdater );
                this.mHandler.post( this.progressUpdater );
                Thread.sleep( 500 );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {
            // Nothing is read until a play/pause click has set playing.
            if (VideoRecordPlayerActivity.this.playing) {

                int duration = VideoRecordPlayerActivity.this.videoView.getDuration();
                int currentPosition = VideoRecordPlayerActivity.this.videoView.getCurrentPosition();
                VideoRecordPlayerActivity.this.seekBar.duration = duration;
                VideoRecordPlayerActivity.this.seekBar.position = currentPosition;
                VideoRecordPlayerActivity.this.seekBar.postInvalidate();
				System.out.println("---currentPosition----" + currentPosition + "||" + duration );
            }
        }
    };

    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            VideoRecordPlayerActivity.this.playButton.setBackgroundResource( R.drawable.app_pronunciation_videorecord_play_btn );
            System.out.println( "-----onComplete-------" + mp.getDuration() );
            if (VideoRecordPlayerActivity.this.userCompletionListener != null) {
                VideoRecordPlayerActivity.this.userCompletionListener.onCompletion(mp);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.app_pronunciation_videorecord_player_playpause_img:
            this.playing = true;

            System.out.println( "---onclick---" );
            // Toggles according to the VideoView's own state; starting also hides the cover so the
            // video shows.
            if ( this.videoView.isPlaying() ) {
                this.videoView.pause();
                this.playButton.setBackgroundResource( R.drawable.app_pronunciation_videorecord_play_btn );
                System.out.println("---onclick--playbutton-" + this.videoPath );
            } else {
                this.videoView.start();
                this.coverImage.setVisibility( View.INVISIBLE );
                this.playButton.setBackgroundResource( R.drawable.app_pronunciation_videorecord_pause_btn );
                System.out.println("---onclick--pausebutton-" + this.videoPath );
            }
            break;

        // Discards the take and tells the recorder screen to stay open.
        case R.id.app_pronunciation_videorecord_player_back_btn:
            this.playButton.setBackgroundResource( R.drawable.app_pronunciation_videorecord_play_btn );
            Intent resultIntent = new Intent();
            this.setResult( RESULT_CANCELED, resultIntent );
            this.finish();
            break;

        // Accepts the take and returns its path, which the recorder screen passes on to its own
        // caller.
        case R.id.app_pronunciation_videorecord_player_confirm_btn:
            this.playButton.setBackgroundResource( R.drawable.app_pronunciation_videorecord_play_btn );
            Intent confirmResultIntent = new Intent();
            confirmResultIntent.putExtra( "videofilepath", this.videoPath );
            this.setResult( RESULT_OK, confirmResultIntent );
            this.finish();
            break;

        default:
            break;
        }
    }
}
