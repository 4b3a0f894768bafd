/*
 * Seeds a FileStore's bookkeeping from disk on a background thread: it sums file lengths, counts
 * files and records each file's last-modified time as its access time, then stores the totals.
 */
package app.util3;

import java.io.File;

public class CacheLoader implements Runnable
{
  public final DiskCache.FileStore cache;
  
  public CacheLoader(DiskCache.FileStore store)
  {
    this.cache = store;
  }
  
  @Override
  public void run()
  {
    File[] files = cache.directory.listFiles();
    if (files != null)
    {
      int size = 0;
      int count = 0;
      for (File file : files)
      {
        size = (int)(size + file.length());
        count++;
        cache.fileTimes.put(file, Long.valueOf(file.lastModified()));
      }
      cache.totalSize.set(size);
      cache.fileCount.set(count);
    }
  }
}
