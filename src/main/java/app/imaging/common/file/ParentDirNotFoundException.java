package app.imaging.common.file;

import java.io.FileNotFoundException;

/**
 * The folder a file should be in does not exist.
 */
public class ParentDirNotFoundException extends FileNotFoundException {

    public ParentDirNotFoundException(String path) {
        super(path);
    }
}
