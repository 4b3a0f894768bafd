/*
 * Keeps decoded bitmaps for an image loader in three tiers: an LRU memory cache limited by byte
 * size, a small soft-reference map that receives what the LRU drops, and a directory of image
 * files on external storage. Lookups try the tiers in that order, and a disk hit is put back into
 * the LRU. Each put stores the bitmap in memory and writes it to disk on a new thread. If
 * encryption is on, the file is then overwritten with DES-encrypted PNG bytes. After each write,
 * old files are trimmed once the folder or the free space crosses a threshold.
 */
package com.ixlavik.intelligenceportal.net.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import androidx.collection.LruCache;

import com.android.volley.toolbox.ImageLoader;

import app.util.common.CommonUtils;
import app.web.StorageUtils;
import app.image.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class BitmapCache implements ImageLoader.ImageCache {

    @SuppressWarnings("unused")
    public static final String TAG = "BitmapCache";

    // 硬引用缓存区
    public LruCache<String, Bitmap> mCache;

    public static final int SOFT_CACHE_CAPACITY = 40;
    // 软引用缓存区
    public LinkedHashMap<String, SoftReference<Bitmap>> sSoftBitmapCache;

    /**
     * Folder for the disk tier, always rebuilt together with path.
     */
    public File dir;

    public String path ;

    public Context context;

    // 调试模式
    @SuppressWarnings("unused")
    public static final boolean DEBUG = true;

    public ImageUtils mBitmapManage;

    /**
     * When true, disk files hold DES ciphertext, so getLoaclImage has to decrypt them instead of
     * decoding them directly.
     */
    public boolean isNeedEncrypt;

    public String imageType = "" ;

    /**
     * Rebuilds the folder as root/intel_image/<type> and turns encryption off, so setNeedEncrypt
     * must be called after this, not before.
     */
    public void setImageType(String imageType) {
        this.imageType = imageType;
        path = StorageUtils.getRootPath() + File.separator + "intel_image" + File.separator + this.imageType ;
        dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        isNeedEncrypt = false ;
    }
    public boolean isNeedEncrypt() {
        return isNeedEncrypt;
    }
    public void setNeedEncrypt(boolean isNeedEncrypt) {
        this.isNeedEncrypt = isNeedEncrypt;
    }

    /**
     * Here imageType is still "", so the folder starts as root/intel_image/ until setImageType is
     * called.
     */
    public BitmapCache() {
        // 使用20MB作为缓存的大小。
        int maxSize = 20 * 1024 * 1024;
        mCache = new LruCache<String, Bitmap>(maxSize) {

            // 测量Bitmap的大小
            @Override
            public int sizeOf(String key, Bitmap value) {
                // Byte cost is row stride times rows: a 100x100 ARGB_8888 bitmap has 400 row
                // bytes, so it counts as 40,000 of the 20,971,520 budget.
                int size = value.getRowBytes();
                size = size * value.getHeight();
                return size;
            }

            // Runs for every entry LruCache gives up, whether by eviction, replacement or
            // evictAll, so a dropped bitmap stays reachable through the soft tier.
            @Override
            public void entryRemoved(boolean evicted, String key,
                    Bitmap oldValue, Bitmap newValue) {
                sSoftBitmapCache.put(key, new SoftReference<Bitmap>(oldValue));
            }

        };

        sSoftBitmapCache = new LinkedHashMap<String, SoftReference<Bitmap>>(
                SOFT_CACHE_CAPACITY, 0.75f, true) {

            public static final long serialVersionUID = 1L;

            @Override
            public SoftReference<Bitmap> put(String key,
                    SoftReference<Bitmap> value) {
                return super.put(key, value);
            }

            @Override
            protected boolean removeEldestEntry(
                    java.util.Map.Entry<String, SoftReference<Bitmap>> eldest) {
                // With accessOrder true, returning true once the map passes 40 entries removes the
                // entry read least recently.
                return size() > SOFT_CACHE_CAPACITY;
            }
        };
        
        path = StorageUtils.getRootPath() + File.separator + "intel_image" + File.separator + this.imageType;

        dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Must run before an encrypted write, because CacheLocalImage uses mBitmapManage to scale the
     * bitmap and convert it to PNG.
     */
    public void setContext(Context context){
        this.context = context ;
        mBitmapManage = new ImageUtils(this.context);
    }
    public Context getContext() {
        return context ;
    }
    private float freeSpaceOnSd() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
            .getPath());
        // Available blocks times block size, in megabytes; the float division keeps the fraction.
        float sdFreeMB = ((float) stat.getBlockSize() * (long)stat.getAvailableBlocks())
                / (1024 * 1024);
        return sdFreeMB;
    }

    // 删除旧缓存图片
    private void removeCache(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        int dirSize = 0;
        for (int i = 0; i < files.length; i++) {
            dirSize += files[i].length();
        }
        // Trims when the files add up to more than 10 MB or less than 100 MB is free. It removes
        // 40% of the files plus one: 10 files give (int)(4+1)=5 deletions and 7 files give
        // (int)(2.8+1)=3. The first files after sorting with FileLastModifSort are the ones
        // deleted.
        if ((dirSize / 1024.0f / 1024.0f > 10 || 100 > freeSpaceOnSd()) && files.length != 0) {
            int removeFactor = (int) ((0.4 * files.length) + 1);
            Arrays.sort(files, new FileLastModifSort());
            for (int i = 0; i < removeFactor; i++) {
                files[i].delete();
            }
        }
    }
    
    // 清理过期的缓存 设定参数单位天
    public void CleanExpiredCache(Integer days) {
        Calendar cl = Calendar.getInstance();
        Date date = new Date();
        cl.setTime(date);
        // Moves the cutoff back by the given number of days, so days=7 deletes every file last
        // modified more than a week before now.
        cl.add(Calendar.DATE, -days);
        Date rmDate = cl.getTime();
        File[] files = dir.listFiles();
        for(int i = 0; i < files.length; i ++){
            File file = files[i];
            if(file.lastModified() < rmDate.getTime()){
                file.delete();
            }
        }
    }

    @Override
    public Bitmap getBitmap(String url) {
        // 先查找硬引用缓存，如果找到了就复制到用户层
        synchronized (mCache) {
            // Checks the LRU first; a hit also marks that entry as most recently used.
            if (mCache.get(url) != null) {
                return mCache.get(url);
            }
        }
        // 硬引用缓存找不到的话，去软引用缓存找找
        synchronized (sSoftBitmapCache) {
            SoftReference<Bitmap> bitmapReference = sSoftBitmapCache.get(url);
            if (bitmapReference != null) {
                Bitmap bitmap = bitmapReference.get();
                if (bitmap != null) {
                    return bitmap;
                }
            }
        }
        // A disk hit goes into the LRU so the next lookup is served from memory.
        Bitmap ret = getLoaclImage(url);
        if (ret != null)
            mCache.put(url, ret);
        return ret;
    }

    public void CacheLocalImage(String url, final Bitmap bitmap) {
        final String _url = url;
        new Thread() {
            @Override
            public void run() {
                // Uses the text after the last '/' as the file name, so "a/b/c.png" is stored as
                // c.png. Two URLs that end the same way share one file.
                String filename = _url.substring(_url.lastIndexOf("/") + 1);
                File file = new File(dir, filename);
                // 本地没有缓存，新建一个文件保存
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                FileOutputStream fos;
                try {
                    fos = new FileOutputStream(file);
                    try {
                        // Picks the format from the URL suffix, and both use quality 100, so a
                        // file is always written before any encryption step.
                        if (_url.endsWith("png")) { // 根据不同的图片格式，写入本地文件
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        } else {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        }
                    } finally {
                        fos.close();
                    }

                    if(isNeedEncrypt){
                        Bitmap encodeBitmap = bitmap;
                        int bitmapWidth = encodeBitmap.getWidth();
                        int bitmapHeight = encodeBitmap.getHeight();

                        // 图片过大时缩小一半后再加密
                        if (bitmapWidth > 2000 || bitmapHeight > 2000
                            || bitmapWidth > 1500 || bitmapHeight > 1500) {
                            encodeBitmap = mBitmapManage.cropAndScale(
                                bitmap,
                                encodeBitmap.getWidth() / 2,
                                encodeBitmap.getHeight() / 2, false);
                        }

                        byte[] src = mBitmapManage.toPngBytes(encodeBitmap);
                        byte[] dst = CommonUtils.desEncrypt(src, "DES_KEY_PLACEHOLDER");
                        // This overwrites the plain image written above with the encrypted bytes,
                        // so the file read later matches the isNeedEncrypt mode.
                        CommonUtils.writeBytesToFile(dst, file.getPath());
                    }
                    // 让 Arrays.sort 使用旧版归并排序
                    System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                    // Trimming runs only after a successful write, on this background thread.
                    removeCache(dir);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
        }.start();
    }

    public Bitmap getLoaclImage(String url) {
        try {
            // Same name rule as CacheLocalImage, so a lookup finds the file that a put with the
            // same URL saved.
            String filename = url.substring(url.lastIndexOf("/") + 1);
            File dir = new File(path);
            File[] files = dir.listFiles();
            int index = 0;
            if (files != null) {

                for (; index < files.length; index++) {
                    if (filename.equals(files[index].getName())) {
                        break;
                    }
                }
                if (index < files.length) {
                    if (!isNeedEncrypt) {
                        File file = new File(dir, filename);
                        // Touching the modified time keeps often-read files from looking old to
                        // removeCache and CleanExpiredCache.
                        file.setLastModified(System.currentTimeMillis());
                        return BitmapFactory.decodeFile(path
                                + File.separator + filename);
                    } else {
                        FileInputStream fis = null;
                        byte[] data = null;
                        String fname = path + File.separator + filename;
                        try {
                            File f = new File(fname);
                            fis = new FileInputStream(f);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // The read buffer is sized to the whole file length.
                            byte[] tmpData = new byte[(int) f.length()];
                            int len = 0;
                            while ((len = fis.read(tmpData)) != -1) {
                                baos.write(tmpData, 0, len);
                            }
                            baos.close();
                            fis.close();
                            data = tmpData;
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }

                        // 开始解密
                        try {
                            SecureRandom random = new SecureRandom();
                            DESKeySpec keySpec = new DESKeySpec("DES_KEY_PLACEHOLDER".getBytes());
                            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
                            Cipher cipher = Cipher.getInstance("DES");
                            cipher.init(Cipher.DECRYPT_MODE, secretKey, random);
                            byte[] ds = cipher.doFinal(data);
                            // An empty decryption result gives null instead of trying to decode
                            // zero bytes.
                            return ds.length != 0 ? BitmapFactory.decodeByteArray(ds, 0, ds.length) : null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every failure, including a missing folder or file, ends here with null, so callers see a
        // miss rather than an exception.
        return null;
    }

    // 目前不做压缩，原样返回
    public Bitmap CompressBitmap(Bitmap mBitmap) {
        // The size values are read but not used, so the same bitmap is returned.
        mBitmap.getRowBytes();
        mBitmap.getHeight();
        return mBitmap;
    }

    public void clearCache() {
        try {
            // The order matters: evictAll first pushes each entry into the soft map through
            // entryRemoved, and only the clear after it leaves both tiers empty.
            mCache.evictAll();
            sSoftBitmapCache.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns how many soft entries there are, not bytes.
     */
    public int getImageChcheSize1() {
        return sSoftBitmapCache.size();
    }

    /**
     * Returns the total of sizeOf over the entries, which is bytes, not a count.
     */
    public int getImageChcheSize() {
        return mCache.size();
    }

    public void init() {
        // The path is built from the current imageType before the field is reset to "", so the
        // folder keeps the old type.
        path = StorageUtils.getRootPath() + File.separator + "intel_image" + File.separator + this.imageType ;
        dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        isNeedEncrypt = false ;
        imageType = "" ;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        if (bitmap != null) {
            int rowBytes = bitmap.getRowBytes();
            int height = bitmap.getHeight();
            int nm = rowBytes * height;
            // The threshold is 1,048,576 bytes, so a 600x500 ARGB_8888 bitmap (1,200,000 bytes)
            // takes the first branch. Because CompressBitmap returns its input, both branches
            // store the same bitmap.
            if (nm > 1024 * 1024) {
                mCache.put(url, CompressBitmap(bitmap));
            } else {
                mCache.put(url, bitmap);
            }
            // Every non-null put also starts a disk write, while a null bitmap is ignored
            // altogether.
            CacheLocalImage(url, bitmap);
        }
    }

}
