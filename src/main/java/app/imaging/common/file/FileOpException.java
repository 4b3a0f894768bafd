package app.imaging.common.file;

import java.io.IOException;

/**
 * A file or folder could not be made at the path it names.
 */
public class FileOpException extends IOException {

    public FileOpException(String path) {
        super(path);
    }

    public FileOpException(String path, Throwable cause) {
        super(path, cause);
    }
}
