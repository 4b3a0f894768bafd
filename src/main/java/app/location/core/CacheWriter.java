package app.location.core;

/**
 * Gathers entries into one block to send; a next writer may turn the block once more.
 */
public class CacheWriter {
    public byte[] buffer;
    public CacheWriter nextWriter;

    public void append(byte[] data) {
        if (buffer == null) {
            buffer = data;
            return;
        }
        byte[] joined = new byte[buffer.length + data.length];
        System.arraycopy(buffer, 0, joined, 0, buffer.length);
        System.arraycopy(data, 0, joined, buffer.length, data.length);
        buffer = joined;
    }

    /** The block in the form it is sent in (a plain writer sends it as it is); the writer starts empty again. */
    public byte[] write(byte[] data) {
        buffer = null;
        return data;
    }

    public byte[] flush() {
        return write(buffer);
    }
}
