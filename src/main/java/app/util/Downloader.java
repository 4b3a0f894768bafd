package app.util;

/**
 * Map data downloads; a Listener hears of one download's start, data chunks, failure and stop.
 */
public class Downloader {

    public interface Listener {
        void onStart();

        void onData(byte[] data, long chunkSize);

        void onLoadError(Throwable ex);

        void onStop();
    }
}
