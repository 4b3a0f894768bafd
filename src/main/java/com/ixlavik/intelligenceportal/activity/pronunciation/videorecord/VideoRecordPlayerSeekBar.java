/*
 * Draws a video scrubber and lets the user drag its thumb image to seek an attached VideoView. The
 * scrubber is a black track holding a row of preview frame bitmaps, with the thumb placed at the
 * fraction position/duration along the track. The owning player view writes position and duration
 * and calls postInvalidate. draw then paints the frames and calls drawProgress, which stores the
 * thumb's left edge in thumbX so onTouchEvent can hit-test against it. setVideoFilePath starts a
 * ThumbnailLoader thread that is given this view, and running is read and written only through the
 * lock-guarded accessors.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation.videorecord;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import app.web.handler.video.ThumbnailLoader;

import cn.jpush.client.android.R;

public class VideoRecordPlayerSeekBar extends View {

    public Paint paint;

    public int paddingLeft;

    public int paddingRight;

    public int paddingTop;

    public int paddingBottom;

    /**
     * 播放位置
     */
    public int position;

    /**
     * 总时长
     */
    public int duration;

    /**
     * 缩略图区域的内边距
     */
    public int insetSize;

    /**
     * Preview bitmaps drawn left to right inside the inset area; while null only the thumb is
     * drawn, and null entries are skipped.
     */
    public Bitmap[] frames;

    public Bitmap thumbBitmap;

    public boolean allowSeek = true;

    public VideoView videoView;

    /**
     * Left edge of the thumb as last drawn by drawProgress; onTouchEvent hit-tests against it, so
     * it stays 0 until a progress draw has happened.
     */
    public float thumbX;

    public String videoFilePath;

    public Thread frameThread;

    public boolean running;

    public Object lock = new Object();

    /**
     * Reads and writes of running both synchronize on lock, so a value set on one thread is seen
     * on another.
     */
    public final boolean isRunning() {
        synchronized (lock) {
            return running;
        }
    }

    public void setRunning(boolean run) {
        synchronized (lock) {
            this.running = run;
        }
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public VideoRecordPlayerSeekBar(Context context) {
        super(context);
        initResources();
    }

    public VideoRecordPlayerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public VideoRecordPlayerSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources();
    }

    /**
     * 初始化控件
     */
    public final void initResources() {
        // Pixel sizes from dimension resources; all drawing and touch math in this view is offset
        // by these.
        paddingLeft = getResources().getDimensionPixelSize(R.dimen.seekbar_padding_left);
        paddingRight = getResources().getDimensionPixelSize(R.dimen.seekbar_padding_right);
        paddingTop = getResources().getDimensionPixelSize(R.dimen.seekbar_padding_top);
        paddingBottom = getResources().getDimensionPixelSize(R.dimen.seekbar_padding_bottom);
        insetSize = getResources().getDimensionPixelSize(R.dimen.seekbar_inset);

        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.progress_btn);

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        // Without frames the track background and frames are skipped and only the thumb is drawn.
        if (null != frames) {
            int width = getWidth();

            int height = getHeight();

            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom, paint);

            canvas.save();

            // Clipping to the area inside the inset keeps frames that run past the right end from
            // spilling over the black border.
            canvas.clipRect(paddingLeft + insetSize, paddingTop + insetSize, width - paddingRight - insetSize, height - paddingBottom - insetSize);

            for (int i = 0; i < frames.length; i++) {
                if (null != frames[i]) {
                    // Frame i starts i frame-widths from the inner left edge and is stretched to
                    // the inner height; e.g. with inner left 24 and 60px frames, frame 2 spans 144
                    // to 204.
                    Rect rect = new Rect(i * frames[i].getWidth() + paddingLeft + insetSize, paddingTop + insetSize, paddingLeft + insetSize + (i + 1) * frames[i].getWidth(),
                                         height - paddingBottom - insetSize);

                    canvas.drawBitmap(frames[i], new Rect(0, 0, frames[i].getWidth(), frames[i].getHeight()), rect, paint);
                }
            }

            // Restoring removes the clip so the thumb can be drawn over the full track height,
            // border included.
            canvas.restore();
        }

        drawProgress(canvas);

        super.draw(canvas);
    }

    private void drawProgress(Canvas canvas) {
        int width = getWidth();

        int height = getHeight();

        // Before layout there is no size to place the thumb in.
        if (width == 0 || height == 0) {
            return;
        }

        // A zero duration would divide by zero below, and without a VideoView there is no progress
        // to show.
        if (duration == 0 || null == videoView) {
            return;
        }

        boolean canSetProgress = true;

        if (!videoView.canSeekForward() || !videoView.canSeekBackward()) {
            canSetProgress = false;
        }

        final float top = paddingTop;

        final float bottom = getHeight() - paddingBottom;

        // The thumb's centre sits at position/duration of the track between the paddings; e.g.
        // paddingLeft 20, paddingRight 20, width 420, position 5000, duration 10000, thumb 30px
        // wide gives 20 + 380*0.5 - 15 = 195.
        float posX = paddingLeft + (float) (getWidth() - paddingRight - paddingLeft) * position / duration - thumbBitmap.getWidth() / 2;

        thumbX = posX;

        float posX2 = posX + thumbBitmap.getWidth();

        // The thumb is stretched vertically from paddingTop to the height minus paddingBottom.
        RectF dstRect = new RectF(posX, top, posX2, bottom);

        canvas.drawBitmap(thumbBitmap, new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight()), dstRect, paint);
    }

    public void setShowSeekBar(boolean iShow) {

    }

    public VideoView getmVideoRecordPlayerView() {
        return videoView;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (null == videoView) {
            return false;
        }

        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                float touchX = event.getX();

                // The press must land less than paddingLeft to the left of, or less than
                // paddingRight to the right of, the thumb's left edge. Returning false means this
                // view gets no further events from the gesture.
                if ((touchX > (thumbX - paddingLeft)) && (touchX < (thumbX + paddingRight))) {
                    allowSeek = true;
                } else {
                    return false;
                }

                // Returning true keeps the gesture's events coming so ACTION_MOVE can seek.
                return true;

            case MotionEvent.ACTION_MOVE:
                if (!allowSeek) {
                    return false;
                }

                touchX = event.getX();

                float left = paddingLeft;
                float right = getWidth() - paddingRight;

                // Maps the finger's x back to a time; e.g. duration 10000, left 20, right 400,
                // touchX 210 gives 10000*190/380 = 5000.
                int newPosition = (int) (duration * (touchX - left) / (right - left));

                // Only the video is seeked here; the thumb moves when the owner next writes
                // position and invalidates.
                videoView.seekTo(newPosition);

                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing allowSeek stops move events from seeking until the next press lands on
                // the thumb.
                allowSeek = false;
                break;
            default:
                return false;

        }

        return false;
    }

    public void setmVideoRecordPlayerView(VideoView videoView) {
        this.videoView = videoView;
    }

    public void setVideoFilePath(String filePath) {
        videoFilePath = filePath;

        // The previous loader is interrupted and dropped before a new one starts for the new path.
        if (null != frameThread) {
            try {
                frameThread.interrupt();
                frameThread = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The loader runs on its own thread and receives this view.
        frameThread = new Thread(new ThumbnailLoader(this));
        frameThread.start();
    }

}
