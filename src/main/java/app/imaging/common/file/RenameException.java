package app.imaging.common.file;

import java.io.IOException;

/**
 * A file could not be renamed; the cause tells why where it is known.
 */
public class RenameException extends IOException {

    public RenameException(String message, Throwable cause) {
        super(message, cause);
    }
}
