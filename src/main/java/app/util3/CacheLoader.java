package app.util3;

import java.io.File;

public class CacheLoader implements Runnable
{
  public final DiskCache.FileStore cache;
  
  public CacheLoader(DiskCache.FileStore paramFileStore)
  {
    this.cache = paramFileStore;
  }
  
  @Override
  public void run()
  {
    File[] arrayOfFile = cache.directory.listFiles();
    if (arrayOfFile != null)
    {
      int size = 0;
      int count = 0;
      for (File localFile : arrayOfFile)
      {
        size = (int)(size + localFile.length());
        count++;
        cache.fileTimes.put(localFile, Long.valueOf(localFile.lastModified()));
      }
      cache.totalSize.set(size);
      cache.fileCount.set(count);
    }
  }
}
