package app.imaging.common.file;

import java.io.IOException;

/**
 * Something already stands at the path a file was to take.
 */
public class TargetExistsException extends IOException {

    public TargetExistsException(String path) {
        super(path);
    }
}
