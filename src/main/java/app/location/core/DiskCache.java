/*
 * Keeps each entry as a file in one folder. edit() returns an Editor whose stream writes key.tmp.
 * completeEdit then renames that file to key.0 on success, or deletes it otherwise, and trims the
 * folder. get() opens key.0 as a Snapshot, which the caller closes. Trimming counts only .0 files
 * and deletes those with the oldest modification times until maxSize remain. open() creates the
 * folder and clears it when its stored version text differs from appVersion.
 */
package app.location.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Entries kept as files "key.0" in one folder, at most maxSize of them (the oldest go first).
 * An entry is written to "key.tmp" and takes its name once complete. A folder written by another
 * app version is emptied when it is opened.
 */
public class DiskCache {
    public final File dir;
    /**
     * No limit by default; trimToSize keeps at most this many .0 files.
     */
    public int maxSize = Integer.MAX_VALUE;

    public DiskCache(File dir) {
        this.dir = dir;
    }

    public static DiskCache open(File dir, int appVersion) throws IOException {
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        File version = new File(dir, "version");
        String written = version.exists() ? new String(Files.readAllBytes(version.toPath())) : null;
        // A missing version file reads as null, so a new folder is also emptied and then stamped.
        // The version file is deleted in the loop and written again just after.
        if (!String.valueOf(appVersion).equals(written)) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Delete results are ignored, so a subfolder that is not empty stays.
                    file.delete();
                }
            }
            FileOutputStream output = new FileOutputStream(version);
            output.write(String.valueOf(appVersion).getBytes());
            output.close();
        }
        return new DiskCache(dir);
    }

    public static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDir(file);
                } else {
                    file.delete();
                }
            }
        }
        dir.delete();
    }

    public Editor edit(String key) {
        return new Editor(this, new Entry(key));
    }

    public void completeEdit(Editor editor, boolean success) {
        File dirty = new File(dir, editor.entry.key + ".tmp");
        // With success set but no .tmp file ever written, the else branch runs and the old .0
        // stays in place.
        if (success && dirty.exists()) {
            File clean = new File(dir, editor.entry.key + ".0");
            // The old file is deleted first because renameTo may not replace an existing file on
            // every file system.
            clean.delete();
            dirty.renameTo(clean);
        } else {
            dirty.delete();
        }
        trimToSize();
    }

    public Snapshot get(String key) throws IOException {
        File file = new File(dir, key + ".0");
        if (!file.exists()) {
            return null;
        }
        // A snapshot holds exactly one stream, at index 0.
        return new Snapshot(new InputStream[] {new FileInputStream(file)});
    }

    public boolean remove(String key) {
        // Any unfinished key.tmp for the same key is left as it is.
        return new File(dir, key + ".0").delete();
    }

    public void flush() {
        // Nothing is buffered in memory, so flushing only trims.
        trimToSize();
    }

    public void close() {
        trimToSize();
    }

    public void trimToSize() {
        File[] files = dir.listFiles();
        List<File> entries = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".0")) {
                    entries.add(file);
                }
            }
        }
        if (entries.size() <= maxSize) {
            return;
        }
        Collections.sort(entries, new Comparator<File>() {
            @Override
            public int compare(File first, File second) {
                return Long.compare(first.lastModified(), second.lastModified());
            }
        });
        // With 7 entries and maxSize 5, indexes 0 and 1 (the two oldest) are deleted.
        for (int i = 0; i < entries.size() - maxSize; i++) {
            entries.get(i).delete();
        }
    }

    public static class Entry {
        public final String key;

        public Entry(String key) {
            this.key = key;
        }
    }

    /** Writes one entry; a failed write marks the edit failed instead of throwing. */
    public static class Editor {
        public final DiskCache cache;
        public final Entry entry;
        /**
         * Set when the stream hits an IO error. completeEdit does not read it and relies only on
         * the success flag it is given.
         */
        public boolean failed;

        public Editor(DiskCache cache, Entry entry) {
            this.cache = cache;
            this.entry = entry;
        }

        public OutputStream newOutputStream() throws IOException {
            // Each call opens key.tmp afresh, which truncates any earlier unfinished write.
            return new FilterOutputStream(new FileOutputStream(new File(cache.dir, entry.key + ".tmp"))) {
                @Override
                public void write(int oneByte) {
                    try {
                        // IO errors stop here, so the writer sees no exception and later writes
                        // are still attempted.
                        out.write(oneByte);
                    } catch (IOException e) {
                        failed = true;
                    }
                }

                @Override
                public void write(byte[] buffer, int offset, int length) {
                    try {
                        out.write(buffer, offset, length);
                    } catch (IOException e) {
                        failed = true;
                    }
                }

                @Override
                public void close() {
                    try {
                        out.close();
                    } catch (IOException e) {
                        failed = true;
                    }
                }
            };
        }
    }

    /** The open streams of one entry. */
    public static class Snapshot {
        public final InputStream[] streams;

        public Snapshot(InputStream[] streams) {
            this.streams = streams;
        }

        public void close() throws IOException {
            for (InputStream stream : streams) {
                stream.close();
            }
        }
    }
}
