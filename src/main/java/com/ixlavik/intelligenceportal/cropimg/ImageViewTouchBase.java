/*
 * Displays a bitmap through a matrix built from two parts. The base matrix rotates the image and
 * fits it, centered, inside the view. The supplementary matrix holds the user's zoom and pan on
 * top of that. setImageData and onLayout rebuild the base matrix from the view size, while zoomTo,
 * panBy and center change only the supplementary one before the combined result is pushed to the
 * view. Image updates requested before the first layout are parked and replayed from onLayout, and
 * replaced bitmaps go to an optional recycler.
 */
package com.ixlavik.intelligenceportal.cropimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

import lib.portal.base.image.BitmapHolder;

public class ImageViewTouchBase extends ImageView {
    /**
     * Current bitmap and its rotation in degrees, kept in step with what the view shows by
     * setBitmapAndRotation.
     */
    public final BitmapHolder bitmapHolder = new BitmapHolder(null);
    public float maxScale;
    public BitmapRecycler recycler;
    /**
     * Fit-and-center transform, recomputed whenever the image or the view size changes.
     */
    public Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan, applied after baseMatrix, so a scale of 1 here means the fitted size.
     */
    public Matrix suppMatrix = new Matrix();
    /**
     * Scratch result of getImageViewMatrix, overwritten on each call, so callers must not keep it
     * across calls.
     */
    public final Matrix displayMatrix = new Matrix();
    public final float matrixValues[] = new float[9];
    /**
     * Size recorded by onLayout; it stays -1 until the first layout.
     */
    public int viewWidth = -1;
    public int viewHeight = -1;
    public Handler handler = new Handler();
    /**
     * Holds only the latest update requested before layout; a later request replaces an earlier
     * one.
     */
    public Runnable pendingLayoutAction = null;

    public ImageViewTouchBase(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public void setRecycler(BitmapRecycler recycler) {
        this.recycler = recycler;
    }

    public void setBitmapReset(Bitmap bitmap, boolean reset) {
        setImageData(new BitmapHolder(bitmap), reset);
    }

    public void setImageData(final BitmapHolder holder, final boolean reset) {
        //如果尚未进行layout，将更新操作延时执行.
        if(getWidth() <= 0) {
            // A width of 0 means the fit matrix can't be computed yet, so the call is parked and
            // onLayout runs it once the size is known.
            pendingLayoutAction = new Runnable() {
                @Override
                public void run() {
                    setImageData(holder, reset);
                }
            };
            return;
        }

        //计算图片显示基准矩阵
        if(holder.bitmap != null) {
            computeFitMatrix(holder, baseMatrix);
            setBitmapAndRotation(holder.bitmap, holder.rotation);
        } else {
            baseMatrix.reset();
            this.setImageBitmap(null);
        }

        //清空suppMatrix
        if(reset) {
            suppMatrix.reset();
        }

        //设置图片显示矩阵
        setImageMatrix(getImageViewMatrix());

        // The zoom cap is four times the larger ratio of bitmap size to view size, floored at 1,
        // and is read from bitmapHolder after it has taken the new image. For example, a 2000x1000
        // bitmap in a 1000x500 view gives max(2, 2) * 4 = 8, and 400x300 in 1000x800 gives 1.6. A
        // null image leaves the cap at 1.
        maxScale = 1;
        if(bitmapHolder.bitmap != null) {
            maxScale = Math.max(
                (float) bitmapHolder.getWidth() / (float) viewWidth,
                (float) bitmapHolder.getHeight() / (float) viewHeight) * 4;
            if(maxScale < 1) {
                maxScale = 1;
            }
        }
    }

    public final void computeFitMatrix(BitmapHolder holder, Matrix matrix) {
        //使图片根据原始宽高比缩放，并且四边可撑满容器的宽或高
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float bitmapWidth = holder.getWidth();
        float bitmapHeight = holder.getHeight();

        matrix.reset();

        //缩放比例
        final float maxScale = 2;
        // Scale is the smaller fit ratio, with each ratio capped at 2 by this local constant,
        // which is unrelated to the field maxScale. Small images therefore grow at most twofold.
        // For example, a 3000x2000 bitmap in a 1080x1920 view gives min(0.36, 0.5625) = 0.36.
        float scale = Math.min(viewWidth / bitmapWidth, maxScale);
        scale = Math.min(scale, Math.min(viewHeight / bitmapHeight, maxScale));

        //图片旋转矩阵
        Matrix tmp = new Matrix();
        // For a rotation, the raw bitmap's center is moved to the origin, rotated, and then moved
        // to the center of the holder's reported size. holder.bitmap must be non-null on this
        // path.
        if(holder.rotation != 0) {
            tmp.preTranslate(-holder.bitmap.getWidth() / 2, -holder.bitmap.getHeight() / 2);
            tmp.postRotate(holder.rotation);
            tmp.postTranslate(holder.getWidth() / 2, holder.getHeight() / 2);
        }

        // Rotation comes first, so scaling and centering work on the rotated image's size.
        matrix.postConcat(tmp);
        matrix.postScale(scale, scale);                //按缩放比例缩放
        // Centers the scaled image. With the 0.36 example, x = (1080 - 1080) / 2 = 0 and y = (1920
        // - 720) / 2 = 600.
        matrix.postTranslate((viewWidth - bitmapWidth * scale) / 2F, (viewHeight - bitmapHeight * scale) / 2F);  //将图片移动到View中心
    }

    public void setBitmapAndRotation(Bitmap bitmap, int rotation) {
        // The new bitmap is put on the view before the old one is recycled, so the view no longer
        // draws the old one when it is handed over.
        super.setImageBitmap(bitmap);
        Drawable d = this.getDrawable();
        if(d != null) {
            d.setDither(true);
        }

        Bitmap oldBitmap = this.bitmapHolder.bitmap;
        this.bitmapHolder.bitmap = bitmap;
        this.bitmapHolder.rotation = rotation;

        // Nothing is recycled when there was no old bitmap, when the same bitmap is set again, or
        // when no recycler is set.
        if(oldBitmap != null && oldBitmap != bitmap && this.recycler != null) {
            recycler.recycle(oldBitmap);
        }
    }

    public Matrix getImageViewMatrix() {
        // Base comes first and supplementary second, so zoom and pan act in view coordinates on
        // the already fitted image.
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    public float getScale() {
        // Reads only the X scale of the supplementary matrix, which is the zoom relative to the
        // fitted size.
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    public void center(boolean horizontal, boolean vertical) {
        if(bitmapHolder.bitmap == null) {
            return;
        }

        Matrix m = getImageViewMatrix();

        float deltaX = 0, deltaY = 0;
        // Maps the raw bitmap bounds through the full matrix to get the on-screen rectangle,
        // rotation included.
        RectF rect = new RectF(0, 0, bitmapHolder.bitmap.getWidth(), bitmapHolder.bitmap.getHeight());
        m.mapRect(rect);

        final float rectHeight = rect.height();
        final float rectWidth = rect.width();

        if(vertical) {
            final int containerHeight = getHeight();
            // On each axis, an image smaller than the view is centered, and a larger one is
            // shifted only to close a gap at one edge. For example, height 600 with top 50 in an
            // 800-high view gives deltaY = 100 - 50 = 50.
            if(rectHeight < containerHeight) {
                deltaY = (containerHeight - rectHeight) / 2 - rect.top;
            } else if(rect.top > 0) {
                deltaY = -rect.top;
            } else if(rect.bottom < containerHeight) {
                deltaY = getHeight() - rect.bottom;
            }
        }

        if(horizontal) {
            final int containerWidth = getWidth();
            if(rectWidth < containerWidth) {
                deltaX = (containerWidth - rectWidth) / 2 - rect.left;
            } else if(rect.left > 0) {
                deltaX = -rect.left;
            } else if(rect.right < containerWidth) {
                deltaX = containerWidth - rect.right;
            }
        }

        panBy(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    public void zoomTo(float scale, float centerX, float centerY) {
        // Only an upper bound is applied here.
        if(scale > maxScale) {
            scale = maxScale;
        }

        float oldScale = getScale();
        // The target is applied as a ratio to the current zoom. Going from 2 back to 1 posts 0.5
        // about the given point, and center then pulls the image back inside the view.
        float deltaScale = (scale / oldScale);
        suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        center(true, true);
    }

    public void panBy(float dx, float dy) {
        // Changes only the matrix; callers push it to the view with setImageMatrix, as center
        // does.
        suppMatrix.postTranslate(dx, dy);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size is recorded before the parked action runs, because setImageData reads viewWidth
        // and viewHeight for maxScale.
        viewWidth = right - left;
        viewHeight = bottom - top;

        if(pendingLayoutAction != null) {
            Runnable action = pendingLayoutAction;
            // The action is cleared before it runs, so it runs once and anything parked during the
            // run is kept.
            pendingLayoutAction = null;
            action.run();
        }

        if(bitmapHolder.bitmap != null) {
            // Refits the current image to the new size while keeping the user's zoom and pan.
            computeFitMatrix(bitmapHolder, baseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && getScale() > 1F) {
            // If we're zoomed in, pressing Back resets the zoom.
            zoomTo(1f, getWidth() / 2f, getHeight() / 2f);
            // Consuming the event means a back press while zoomed only restores the fitted size.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Routes through setBitmapAndRotation so bitmapHolder and the recycler stay in step, with
        // rotation reset to 0.
        setBitmapAndRotation(bitmap, 0);
    }

    /**
     * Callback that receives each bitmap replaced in the view.
     */
    public interface BitmapRecycler {
        public void recycle(Bitmap bitmap);
    }
}
