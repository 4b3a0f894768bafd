/*
 * Stores string values as files in one directory, one file per key, and keeps total size and file
 * count within limits by deleting the least recently touched files. FileStore holds the limits,
 * atomic counters and a map from file to last access time; its constructor starts a CacheLoader
 * thread that seeds these from the files already on disk. writeValue adjusts the counters and
 * calls addFile, which evicts before recording the new file, and readValue touches the entry so it
 * counts as recently used.
 */
package app.util3;

import android.content.Context;
import android.os.Process;

import app.util.AppUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DiskCache {
	/**
	 * Keyed by cache directory path plus process id, so each process keeps its own instance per
	 * directory.
	 */
	public static Map<String, DiskCache> cacheInstances = new HashMap<String, DiskCache>();

	public FileStore	store;

	public DiskCache(File directory, long maxSize, int maxCount) {
		if (!directory.exists() && !directory.mkdirs())
			throw new RuntimeException("can't make dirs in "
					+ directory.getAbsolutePath());
		this.store = new FileStore(directory, maxSize, maxCount);
	}

	public static DiskCache getInstance(Context context) {
		File cacheDir = new File(context.getCacheDir(), "BsACache");
		DiskCache result = cacheInstances.get(cacheDir
				.getAbsoluteFile() + "_" + Process.myPid());
		if (result == null) {
			// Limits are 50,000,000 bytes and, in effect, no file-count limit.
			result = new DiskCache(cacheDir, 50000000L, Integer.MAX_VALUE);
			cacheInstances.put(cacheDir.getAbsolutePath() + "_"
					+ Process.myPid(), result);
		}
		return result;
	}

	public void writeValue(String key, String value) {
		File file = this.store.fileFor(key);
		// -1 marks a new entry; for an existing file, the old length and count are taken out
		// before addFile adds the new ones, so overwriting a key is not counted twice.
		long oldLength = file.exists() ? file.length() : -1L;

		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new FileWriter(file), 1024);
			writer.write(value);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.flush();
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (oldLength >= 0L) {
				this.store.fileCount.addAndGet(-1);
				this.store.totalSize.addAndGet(-oldLength);
			}
			// In finally, so the file is recorded even if the write failed part way.
			FileStore.addFile(this.store, file);
		}
	}

	public String readValue(String key) {
		// Touching before the existence check refreshes the access time that evictOldest compares.
		File file = this.store.touchFile(key);
		if (!file.exists()) {
			return null;
		}
		BufferedReader reader = null;
		boolean expired = false;
		try {
			reader = new BufferedReader(new FileReader(file));
			StringBuilder builder = new StringBuilder();
			char[] buffer = new char[1024];
			int read;
			while ((read = reader.read(buffer)) != -1) {
				builder.append(buffer, 0, read);
			}
			String result = builder.toString();
			if (AppUtils.isExpired(result)) {
				expired = true;
				return null;
			}
			if (result != null) {
				if (AppUtils.hasValidTimestampHeader(result.getBytes()) ) {
					// Drops everything up to and including the first space, the header that
					// hasValidTimestampHeader accepted.
					result = result.substring(result.indexOf(' ')+1, result.length());
				}
			}
			return result;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// expired entries are removed once the reader is closed
			if (expired) {
				// Deleted here, not in the try, so the reader is closed first.
				this.store.touchFile(key).delete();
			}
		}

		return null;
	}

	public static class FileStore {
		public final long						maxSize;
		public final int						maxCount;
		public final AtomicLong				totalSize;
		public final AtomicInteger				fileCount;
		public final Map<File, Long>			fileTimes;
		public File	directory;

		public FileStore(File directory, long maxSize, int maxCount) {
			this.fileTimes = Collections
					.synchronizedMap(new HashMap<File, Long>());
			this.directory = directory;
			this.maxSize = maxSize;
			this.maxCount = maxCount;
			this.totalSize = new AtomicLong();
			this.fileCount = new AtomicInteger();
			new Thread(new CacheLoader(this)).start();
		}

		public static void addFile(FileStore store, File file) {
			int count = store.fileCount.get();
			// Makes room for one more file by evicting oldest entries and decrementing the count
			// for each.
			while (count + 1 > store.maxCount) {
				long length = store.evictOldest();
				store.totalSize.addAndGet(-length);
				count = store.fileCount.addAndGet(-1);
			}

			store.fileCount.addAndGet(1);

			long length = file.length();
			long totalSize = store.totalSize.get();
			// Example: with 49,990,000 bytes tracked and a 20,000-byte file, oldest files are
			// evicted until the sum is at most 50,000,000.
			while (length + totalSize > store.maxSize) {
				totalSize = store.totalSize.addAndGet(-store.evictOldest());
			}
			store.totalSize.addAndGet(length);

			Long currentTimeMillis = Long.valueOf(System.currentTimeMillis());
			file.setLastModified(currentTimeMillis.longValue());
			store.fileTimes.put(file, currentTimeMillis);
		}

		public final File fileFor(String key) {
			// Keys with equal hashCode share one file, e.g. "Aa" and "BB".
			return new File(this.directory, "" + key.hashCode());
		}

		public final File touchFile(String key) {
			File file = fileFor(key);
			Long time = Long.valueOf(System.currentTimeMillis());
			file.setLastModified(time.longValue());
			this.fileTimes.put(file, time);
			return file;
		}

		public final long evictOldest() {
			if (this.fileTimes.isEmpty())
				return 0L;
			Set<Map.Entry<File, Long>> entries = this.fileTimes.entrySet();
			File file = null;
			Long time = null;
			// Iterating a synchronizedMap's view must hold the map's lock, or concurrent puts
			// could break the scan.
			synchronized (this.fileTimes) {
				for (Map.Entry<File, Long> entry : entries) {
					if (file == null) {
						file = entry.getKey();
						time = entry.getValue();
					} else if (entry.getValue().longValue() < time
							.longValue()) {
						file = entry.getKey();
						time = entry.getValue();
					}
				}
			}

			long length = file.length();
			file.delete();
			this.fileTimes.remove(file);
			return length;
		}
	}
}
