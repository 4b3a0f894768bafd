/*
 * Converts between hexadecimal strings and byte arrays; output is upper case, and input may be in
 * either case.
 */
package app.agconnect.impl;

public class HexUtils {

    public static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    /**
     * Transform the HEX string to bytes.
     *
     * @param hexStr HEX string
     * @return Bytes
     */
    public static byte[] hexToBytes(String hexStr) {
        char[] hexChars = hexStr.toCharArray();
        if ((hexChars.length & 1) != 0) {
            throw new IllegalArgumentException("Odd number of characters.");
        }
        byte[] bytes = new byte[hexChars.length >> 1];
        // i advances twice per pass and j once, so "1aF0" gives {0x1A, (byte) 0xF0}. The
        // even-length check above keeps hexChars[++i] in range.
        for (int i = 0, j = 0; i < hexChars.length; i++, j++) {
            int high = Character.digit(hexChars[i], 16);
            if (high == -1) {
                throw new IllegalArgumentException(
                    "Illegal hexadecimal character at index " + i);
            }
            int low = Character.digit(hexChars[++i], 16);
            if (low == -1) {
                throw new IllegalArgumentException(
                    "Illegal hexadecimal character at index " + i);
            }
            bytes[j] = (byte) (((high << 4) | low) & 0xff);
        }
        return bytes;
    }

    /**
     * Transform the bytes to HEX string.
     *
     * @param bytes Bytes
     * @return HEX string
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking after the shift undoes sign extension: byte 0xF0 is -16, -16 >> 4 is -1, and
            // -1 & 0xf is 15, which gives 'F'.
            builder.append(HEX_CHARS[(b >> 4) & 0xf]);
            builder.append(HEX_CHARS[b & 0xf]);
        }
        return builder.toString();
    }
}
