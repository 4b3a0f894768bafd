/*
 * Bitmap helpers for PNG encoding and for fitting a bitmap into a target width and height. When
 * the source is at least the target size in both dimensions, cropAndScale scales it so the
 * matching side fits, then center-crops it. When the source is smaller in either dimension, it
 * draws a centered, unscaled crop onto a new ARGB canvas. The source can optionally be recycled
 * afterwards.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

    public ImageUtils(Context context) {
    }

    public byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public Bitmap cropAndScale(Bitmap bitmap,int width,int height,boolean recycle){
        if (bitmap == null) {
            return null;
        } else {

            float scaleFactor = 1.0F;

            if (bitmap.getWidth() < bitmap.getHeight()) {
                scaleFactor = (float) width / (float) bitmap.getWidth();
            } else {
                scaleFactor = (float) height / (float) bitmap.getHeight();
            }

            Bitmap resizeBitmap = null;
            //scale image
            Matrix matrix = new Matrix();
            matrix.setScale(scaleFactor, scaleFactor);

            int widthDiff = bitmap.getWidth() - width;
            int heightDiff = bitmap.getHeight() - height;

                if (widthDiff >= 0 && heightDiff >= 0) {
                    // only rescale when the factor lies outside [0.9, 1.0]
                    Matrix scaleMatrix = null;
                    // The aspect ratios decide which side is matched. A wider source is scaled to
                    // the target height. For example, 400×200 into 100×100 scales by 0.5 to
                    // 200×100, and the crop then starts at x=50.
                    if ((float) bitmap.getWidth() / (float) bitmap.getHeight() > (float) width / (float) height) {
                        float scale = (float) height / (float) bitmap.getHeight();

                        // Factors from 0.9 to 1.0 skip scaling. For example, 105×105 into 100×100
                        // gives about 0.952, so the source is cropped directly from (2,2).
                        if (scale < 0.9F || scale > 1.0F) {
                            matrix.setScale(scale, scale);
                            scaleMatrix = matrix;
                        }
                    } else {
                        float scale = (float) width / (float) bitmap.getWidth();

                        if (scale < 0.9F || scale > 1.0F) {
                            matrix.setScale(scale, scale);
                            scaleMatrix = matrix;
                        }
                    }
                    Bitmap scaledBitmap = bitmap;
                    if (scaleMatrix != null) {
                        scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
                    }
                    // Math.max keeps the crop offsets at zero or above if scaling rounded a side
                    // slightly below the target.
                    widthDiff = Math.max(0, scaledBitmap.getWidth() - width);
                    heightDiff = Math.max(0, scaledBitmap.getHeight() - height);
                    resizeBitmap = Bitmap.createBitmap(scaledBitmap, widthDiff / 2, heightDiff / 2, width, height);

                    // Only the intermediate scaled bitmap is recycled here, never the caller's
                    // source.
                    if (scaledBitmap != bitmap)
                        scaledBitmap.recycle();

                }else{
                    // Here the source is smaller in at least one dimension. For example, 80×150
                    // into 100×100 gives source rect (0,25,80,125), drawn to (10,0,90,100), which
                    // leaves side margins unfilled.
                    resizeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(resizeBitmap);
                    Rect cropRect = new Rect(Math.max(0, widthDiff / 2), Math.max(0, heightDiff / 2), 0, 0);
                    cropRect.right = Math.min(width, bitmap.getWidth());
                    cropRect.right = (cropRect.right + cropRect.left);
                    cropRect.bottom = Math.min(height, bitmap.getHeight());
                    cropRect.bottom = (cropRect.bottom + cropRect.top);
                    int left = (width - cropRect.width()) / 2;
                    int top = (height - cropRect.height()) / 2;

                    canvas.drawBitmap(bitmap, cropRect, new Rect(left, top, width - left, height - top), null);

                }

                // Bitmap.createBitmap may return the source object itself when no change is
                // needed. This check keeps the returned bitmap from being recycled.
                if (recycle && resizeBitmap != bitmap)
                    bitmap.recycle();
                return resizeBitmap;
        }

    }

}
