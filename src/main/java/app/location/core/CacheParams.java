package app.location.core;

/**
 * Where and how entries are kept on disk before they are sent, and how much may be sent.
 */
public class CacheParams {
    public String directory;
    public int appVersion;
    public int maxEntries;
    public String signKey;
    public Quota quota = new Quota();
    public CacheWriter writer = new CacheWriter();
    public PayloadCipher encoder = new PayloadCipher();

    /** The bytes that may still be sent (no limit unless one is set). */
    public static class Quota {
        public int limit = Integer.MAX_VALUE;
        public int used;
        public boolean uploading;

        public boolean canUpload() {
            return getRemaining() > 0;
        }

        public void setUploading(boolean uploading) {
            this.uploading = uploading;
        }

        public void addUsage(int bytes) {
            used += bytes;
        }

        public int getRemaining() {
            return limit == Integer.MAX_VALUE ? limit : limit - used;
        }
    }
}
