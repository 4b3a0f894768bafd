/*
 * Runs on a background thread to fill a video seek bar with evenly spaced frame thumbnails. It
 * waits until the bar has a size, then reads the video's duration and dimensions with
 * MediaMetadataRetriever. From these it works out how many frames at the bar's inner height fit
 * across its width. It then extracts each frame into seekBar.frames and calls postInvalidate, so
 * the bar redraws as frames arrive. Clearing the seek bar's running flag stops the wait and the
 * extraction early. frameThread is set to null once the work ends.
 */
package app.web.handler.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

import com.ixlavik.intelligenceportal.activity.pronunciation.videorecord.VideoRecordPlayerSeekBar;

import app.util2.TextHelper;

public class ThumbnailLoader implements Runnable {
    public final VideoRecordPlayerSeekBar seekBar;

    public ThumbnailLoader(VideoRecordPlayerSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void run() {
        seekBar.setRunning(true);

        MediaMetadataRetriever media = null;
        int width = 0;
        int height = 0;
        try {
            // Polls every 200 ms, because a view that has not been laid out reports 0 for width or
            // height.
            while (seekBar.isRunning() && (width == 0 || height == 0)) {
                width = seekBar.getWidth();
                height = seekBar.getHeight();
                Thread.sleep(200);
            }

            // 初始化
            media = new MediaMetadataRetriever();
            try {
                media.setDataSource(seekBar.videoFilePath);
                // 获取视频时长
                long duration = Long.parseLong(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

                String rotation = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION); //视频能去的角度（用于判断是否有旋转、翻转类型）
                String strWidth = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String strHeight = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                int w;
                int h;
                //切记：此处由于API在录像时，最终的尺寸数据不包括旋转，故此需对已知系统处理出现的宽高颠倒问题进行处理
                if ("90".equals(rotation) || "270".equals(rotation)) {
                    w = Integer.parseInt(strHeight);
                    h = Integer.parseInt(strWidth);
                } else {
                    w = Integer.parseInt(strWidth);
                    h = Integer.parseInt(strHeight);
                }

                width = seekBar.getWidth();
                height = seekBar.getHeight();

                int realHeight = height - seekBar.paddingTop - seekBar.paddingBottom - seekBar.insetSize * 2;
                // Keeps the video's aspect at the inner height. For example, inner height 60 with
                // w 1080 and h 1920 gives 1080*60/1920 = 33 after integer division.
                int realWidth = w * realHeight / h;

                int useWidth = width - seekBar.paddingLeft - seekBar.paddingRight;
                int divide = TextHelper.divideOffset(seekBar.insetSize, 2, useWidth, realWidth);
                // Adds one more frame when the computed count leaves part of the usable width,
                // less the inset on both sides, uncovered.
                if (divide * realWidth < width - seekBar.paddingLeft - seekBar.paddingRight - seekBar.insetSize * 2) {
                    divide += 1;
                }

                seekBar.frames = new Bitmap[divide];
                // 循环取得需要的帧
                for (int i = 0; i < divide && seekBar.isRunning(); i++) {
                    // The time is given in microseconds: duration in milliseconds times 1000,
                    // split evenly, so frame i falls at i/divide of the way through.
                    Bitmap bitmap = media.getFrameAtTime(duration * 1000 * i / divide, 2);
                    bitmap = ThumbnailUtils.extractThumbnail(bitmap, realWidth, realHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                    seekBar.frames[i] = bitmap;

                    // 重画滑动条
                    seekBar.postInvalidate();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Any error from release is swallowed, including when media was never created, so
                // frameThread is still cleared afterwards.
                media.release();
            } catch (Exception e) {
                // do nothing
            }
            seekBar.frameThread = null;
        }
    }
}
