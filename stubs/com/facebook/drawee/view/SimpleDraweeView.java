// Stand-in for Fresco (com.facebook.drawee): an ImageView that loads its picture from a URI, network ones off the main thread.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.net.ServerAddress;

/**
 * Http and https pictures are fetched with a plain HttpURLConnection on a new thread for each
 * call, with no cache. Any other URI goes straight to ImageView.setImageURI.
 */
public class SimpleDraweeView extends ImageView {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Uri uri;

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void initialize(Object draweeControllerBuilderSupplier) {
    }

    @Override
    public void setImageURI(final Uri uri) {
        this.uri = uri;
        String scheme = uri == null ? null : uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            super.setImageURI(uri);
            return;
        }
        setImageDrawable(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(ServerAddress.apply(uri.toString())).openConnection();
                    InputStream in = connection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap loaded = bitmap;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // A picture that arrives after a later setImageURI call is discarded, so
                        // the newest URI wins.
                        if (loaded != null && uri.equals(SimpleDraweeView.this.uri)) {
                            setImageBitmap(loaded);
                        }
                    }
                });
            }
        }).start();
    }
}
