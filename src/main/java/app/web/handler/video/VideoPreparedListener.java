/*
 * Once the player has prepared the video, resizes the controls layout so that, at its current
 * width, its height follows the aspect of the given frame. It also prints a line with the frame
 * and cover-image sizes.
 */
package app.web.handler.video;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.widget.RelativeLayout;

import com.ixlavik.intelligenceportal.activity.pronunciation.videorecord.VideoRecordPlayerActivity;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoRecordPlayerActivity activity;
    public final Bitmap frame;
    public final String path;

    public VideoPreparedListener(VideoRecordPlayerActivity activity, Bitmap frame, String path) {
        this.activity = activity;
        this.frame = frame;
        this.path = path;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        System.out.println("------setVideoFilePath---onPrepared----" + frame + "||w:" + path + "||" + frame.getWidth() + "||h:" + frame.getHeight() + "||" + activity.coverImage.getWidth() + "||" + activity.coverImage.getHeight());

        // 视频准备好后，对布局进行调整
        RelativeLayout.LayoutParams controlsLT = (RelativeLayout.LayoutParams) activity.controlsLayout.getLayoutParams();
        controlsLT.width = activity.controlsLayout.getWidth();
        // Example: a layout width of 1080 with a 720 by 1280 frame gives a height of 1080*1280/720
        // = 1920. The frame must be non-null and have a non-zero width, because it is dereferenced
        // and divided by.
        controlsLT.height = activity.controlsLayout.getWidth() * frame.getHeight() / frame.getWidth();
        activity.controlsLayout.setLayoutParams(controlsLT);
    }
}
