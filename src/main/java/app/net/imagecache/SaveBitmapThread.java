/*
 * Runs on its own thread so the write does not block the caller; the folder comes from the
 * FileImageCache it was given, and the file name from that cache's fileNameFor.
 */
package app.net.imagecache;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes one downloaded bitmap into the cache folder under the URL's file name, then trims the
 * folder.
 */
public class SaveBitmapThread extends Thread {

    public FileImageCache cache;
    public String url;
    public Bitmap bitmap;

    public SaveBitmapThread(FileImageCache cache, String url, Bitmap bitmap) {
        this.cache = cache;
        this.url = url;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        File dir = new File(cache.cacheDirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String fileName = cache.fileNameFor(url);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            // PNG when the file name contains ".png" in any letter case, JPEG otherwise; quality
            // 100 is full quality for JPEG.
            bitmap.compress(fileName.toLowerCase().contains(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                    100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Trimming runs even when the write failed, since errors here are only printed.
        FileImageCache.trimOldFiles(cache, dir);
    }
}
