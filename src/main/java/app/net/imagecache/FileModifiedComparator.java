/*
 * Orders Files oldest-modified first by the sign of the time difference; trimOldFiles sorts with
 * it.
 */
package app.net.imagecache;

import java.io.File;
import java.util.Comparator;

public class FileModifiedComparator implements Comparator {

    @Override
    public int compare(Object file1, Object file2) {
        long cmp = ((File) file1).lastModified() - ((File) file2).lastModified();
        return cmp > 0 ? 1 : (cmp == 0 ? 0 : -1);
    }
}
