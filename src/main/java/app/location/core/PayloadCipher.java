package app.location.core;

import app.util.common.CommonUtils;

/**
 * One step that encrypts an entry before it is kept: AES with the step's key (none: the bytes
 * stay as they are); a next step runs first.
 */
public class PayloadCipher {
    public byte[] key;
    public PayloadCipher next;

    public byte[] process(byte[] data) {
        return key == null ? data : CommonUtils.aesEncryptWithIv(data, key);
    }

    public byte[] encrypt(byte[] data) {
        return process(next != null ? next.encrypt(data) : data);
    }
}
