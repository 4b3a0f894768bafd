package app.net.response;

import app.net.imagecache.FileImageCache;
import app.util5.AppStoragePaths;

import java.io.File;

public class CacheDirectory {
    public static FileImageCache config = new FileImageCache();

    /**
     * Creates the cache directory below the storage root and clears the sub directory name.
     */
    public static FileImageCache initCacheDir(){
        config.cacheDirPath = AppStoragePaths.imagesDirPath + File.separator + config.subDir;
        if (!(config.cacheDir = new File(config.cacheDirPath)).exists()) {
            config.cacheDir.mkdirs();
        }
        config.subDir = "";
        return config;
    }
}
