package com.ixlavik.intelligenceportal.net.image;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files oldest first by last modification time.
 */
public class FileLastModifSort implements Comparator<File> {

    @Override
    public int compare(File a, File b) {
        return Long.compare(a.lastModified(), b.lastModified());
    }
}
