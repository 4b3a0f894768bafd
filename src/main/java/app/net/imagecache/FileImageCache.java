/*
 * Implements Volley's image cache in three tiers: a byte-bounded LRU memory map, an access-ordered
 * map of soft references that receives bitmaps the LRU drops or replaces, and files in a directory
 * under the app image path. getBitmap checks the tiers in that order and puts a file hit back into
 * memory. putBitmap stores into memory and starts a SaveBitmapThread with this cache, the URL and
 * the bitmap. trimOldFiles deletes the least recently modified files, and getBitmap refreshes that
 * time on each file hit, so files that are read survive trims longer.
 */
package app.net.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import androidx.collection.LruCache;

import app.util.common.CommonUtils;

import app.util5.AppStoragePaths;

import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * Volley 图片缓存
 */
public class FileImageCache implements ImageLoader.ImageCache {

    public String subDir = "";
    /**
     * Capacity is measured in the units sizeOf returns, which are bytes per bitmap, so this bounds
     * memory at 20971520 bytes (20 MiB) rather than at an entry count.
     */
    public LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(20971520) {

        @Override
        protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
            // Runs on eviction and also when put replaces an existing key, so the displaced bitmap
            // stays reachable through the soft map until the GC clears it or newer entries push it
            // out.
            softCache.put(key, new SoftReference<Bitmap>(oldValue));
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Height times row stride gives the pixel buffer size; a 100-row bitmap with 400 row
            // bytes counts as 40000.
            return value.getHeight() * value.getRowBytes();
        }
    };
    /**
     * The true access-order flag makes get move an entry to the tail, so removeEldestEntry drops
     * the least recently used entry once the 41st key is added.
     */
    public LinkedHashMap<String, SoftReference<Bitmap>> softCache = new LinkedHashMap<String, SoftReference<Bitmap>>(40, 0.75f, true) {

        private static final long serialVersionUID = 1L;

        @Override
        public SoftReference<Bitmap> put(String key, SoftReference<Bitmap> value) {
            return super.put(key, value);
        }

        @Override
        protected boolean removeEldestEntry(
                java.util.Map.Entry<String, SoftReference<Bitmap>> eldest) {
            return size() > 40;
        }
    };

    /**
     * This is evaluated while subDir is still empty, so the default directory is the images root
     * followed by a separator.
     */
    public String cacheDirPath = AppStoragePaths.imagesDirPath + File.separator + subDir;

    public File cacheDir;

    public FileImageCache() {
        cacheDir = new File(cacheDirPath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * Names a file by the MD5 hex of the full URL plus the extension of the last path segment:
     * ".../a/pic.png" gives the hash plus ".png", while "pic" or "pic." gives the bare hash;
     * anything after that dot, such as a query string, is kept in the extension.
     */
    public final String fileNameFor(String url) {
        String file = url.substring(url.lastIndexOf("/") + 1);
        String ext = "";
        if (file.contains(".") && !file.endsWith(".")) {
            ext = file.substring(file.lastIndexOf("."), file.length());
        }
        return CommonUtils.md5Hex(url) + ext;
    }

    /**
     * Rebuilds the path and creates the directory, so lookups after this call use the new
     * subdirectory.
     */
    public void setSubDir(String subDir) {
        this.subDir = subDir;
        cacheDirPath = AppStoragePaths.imagesDirPath + File.separator + this.subDir;
        cacheDir = new File(cacheDirPath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    @Override
    public Bitmap getBitmap(String url) {
        // 内存缓存
        synchronized (memoryCache) {
            if (memoryCache.get(url) != null) {
                return memoryCache.get(url);
            }
        }
        // 软引用缓存
        synchronized (softCache) {
            SoftReference<Bitmap> reference = softCache.get(url);
            if (reference != null) {
                Bitmap bitmap = reference.get();
                if (bitmap != null) {
                    return bitmap;
                }
            }
        }
        // 文件缓存
        Bitmap bitmap = null;
        // The directory is scanned for an exact name match before decoding; a null listing
        // (missing or unreadable directory) or no match yields null.
        try {
            String fileName = fileNameFor(url);
            File dir = new File(cacheDirPath);
            File[] allFiles = dir.listFiles();
            if (allFiles == null) {
                bitmap = null;
            } else {
                int i = 0;
                for (; i < allFiles.length; i++) {
                    if (fileName.equals(allFiles[i].getName())) {
                        break;
                    }
                }

                if (i < allFiles.length) { // find the file
                    File file = new File(dir, fileName);
                    // Touching the file marks it as recently used, so trimOldFiles, which deletes
                    // the oldest-modified files first, keeps it longer.
                    file.setLastModified(System.currentTimeMillis());
                    bitmap = BitmapFactory.decodeFile(cacheDirPath + File.separator + fileName);
                } else {
                    bitmap = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            // Only memory is refilled on a file hit; the soft map is filled only by LRU removals.
            memoryCache.put(url, bitmap);
        }
        return bitmap;
    }

    @Override
    public void putBitmap(String url, Bitmap origin) {
        if (origin != null) {
            if ((origin.getHeight() * origin.getRowBytes()) > 1048576) {
                memoryCache.put(url, origin);
            } else {
                memoryCache.put(url, origin);
            }
            // The save runs on its own thread, so putBitmap returns without waiting for it.
            new SaveBitmapThread(this, url, origin).start();
        }
    }

    /**
     * Deletes about 40% of the files, oldest modification time first, when their total exceeds 10
     * MB or external storage reports under 100 MB free; for 10 files, removeFactor is (int)(4 + 1)
     * = 5. A null listing returns at once.
     */
    public static void trimOldFiles(FileImageCache fileImageCache, File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        int dirSize = 0;
        for (int i = 0; i < files.length; i++) {
            dirSize += files[i].length();
        }

        if (dirSize / 1024.0f / 1024.0f > 10.0f || 100.0f > getAvailableStorage()) {
            // 如果缓存大小超过10M,或者可用容量小于100M，删除最旧的约40%的文件
            if (files.length != 0) {
                int removeFactor = (int) (0.4 * files.length + 1);
                // 根据最后更新时间排序
                Arrays.sort(files, new FileModifiedComparator());
                for (int i = 0; i < removeFactor; i++) {
                    files[i].delete();
                }
            }
        }
    }

    /**
     * Returns free external storage in MB as block size in MB times the number of available
     * blocks.
     */
    private static float getAvailableStorage() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // MB Available;
        return blockSize / 1024.0f / 1024.0f * availableBlocks;
    }
}
