package app.location.core;

/**
 * A block to send and the key it is signed with.
 */
public class SignedPayload {
    public final byte[] data;
    public final String signKey;

    public SignedPayload(byte[] data, String signKey) {
        this.data = data;
        this.signKey = signKey;
    }
}
