package app.web;

/**
 * An encryption step failed; wraps the cause.
 */
public class WebCryptoException extends Exception {

    public WebCryptoException(Throwable cause) {
        super(cause);
    }
}
