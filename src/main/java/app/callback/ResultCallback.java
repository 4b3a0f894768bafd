package app.callback;

/**
 * Told the outcome code of a finished background step (200 on success).
 */
public interface ResultCallback {

    void onResult(int code);
}
