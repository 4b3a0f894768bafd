/*
 * Encodes byte arrays to standard Base64 text with '=' padding and decodes such text back, using
 * two lookup tables built once in the static block. encode turns each 3 input bytes into 4
 * characters and pads the tail. decode strips whitespace, checks length and characters, decodes
 * every full group, then handles padding in the last one. Both return null for null input, and
 * decode also returns null for malformed text.
 */
package app.common;

/**
 * 二进制码与 ASCII 字符的编码和解码
 */
public final class Base642 {

    /**
     * The 64 valid Base64 values.
     */
    public static final char[] encodeTable = new char[64];
    /**
     * Maps an ASCII code to its 6-bit value. Non-alphabet entries, '=' among them, hold 0xFF,
     * which reads as -1 as a signed byte.
     */
    public static final byte[] decodeTable = new byte[128];


    static {
        int i, j;

        // Clear decode table
        for (i = 0; i < 128; i++) {
            // Every slot starts invalid, so only the ranges filled below decode.
            decodeTable[i] = (byte) 0xFF;
        }

        // 0 - 25: A - Z
        for (i = 'Z'; i >= 'A'; i--) {
            // For example, 'C' gives 'C' - 'A' = 2.
            decodeTable[i] = (byte) (i - 'A');
        }

        // 26 - 51: a-z
        for (i = 'z'; i >= 'a'; i--) {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }

        // 52 - 61: 0-9
        for (i = '9'; i >= '0'; i--) {
            // For example, '7' gives 7 + 52 = 59.
            decodeTable[i] = (byte) (i - '0' + 52);
        }

        // 62: +
        decodeTable['+'] = 62;

        // 63: /
        decodeTable['/'] = 0x3F;

        // Fill encode table
        for (i = 0; i <= 25; i++) {
            encodeTable[i] = (char) ('A' + i);
        }
        for (i = 26, j = 0; i <= 51; i++, j++) {
            encodeTable[i] = (char) ('a' + j);
        }
        for (i = 52, j = 0; i <= 61; i++, j++) {
            encodeTable[i] = (char) ('0' + j);
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    /**
     * 判断Base64字符，如：A-Za-z0-9+/
     */
    public static boolean isBase64Char(char c) {
        // The c < 128 guard keeps non-ASCII characters from indexing past the 128-entry table. '='
        // fails because its entry is -1.
        return (c < 128 && decodeTable[c] != -1);
    }

    /**
     * 判断填充字符（就是"="号）
     */
    public static boolean isPadding(char c) {
        return (c == '=');
    }


    /**
     * 根据字节数组编码
     */
    public static String encode(byte[] input) {
        if (input == null) {
            return null;
        }
        // Works in bits: every 24 bits (3 bytes) become 4 characters.
        int byteCount = input.length * 8;
        if (byteCount == 0) {
            return "";
        }

        // 计算存放最终的字符数组 可以被4整除的最小长度
        int odd = byteCount % 24;
        int groups = byteCount / 24;
        boolean[] isRem = {odd != 0};
        char[] output = new char[4 * (isRem[0] ? groups + 1 : groups)];
        byte i0, i1, i2;
        byte b0, b1, b2, b3;
        int index0 = 0, index1 = 0;

        for (int i = 0; i < groups; i++) {
            i0 = input[index1++];
            i1 = input[index1++];
            i2 = input[index1++];

            b0 = (byte) (i1 & 0x0F);
            b1 = (byte) (i0 & 0x03);

            // Bytes are signed, so shifting a negative byte sign-extends, and the XOR clears the
            // extended bits. For example, i0 = -1: -1 >> 2 is -1, and ^ 0xC0 then the byte cast
            // leave 0x3F (63).
            b2 = (byte) ((i0 & ~0x7F) == 0 ? (i0 >> 2) : ((i0 >> 2) ^ 0xC0));
            b3 = (byte) ((i1 & ~0x7F) == 0 ? (i1 >> 4) : ((i1 >> 4) ^ 0xF0));
            b3 = (byte) (b3 | (b1 << 4));

            b1 = (byte) ((i2 & ~0x7F) == 0 ? (i2 >> 6) : ((i2 >> 6) ^ 0xFC));
            b1 = (byte) (b1 | (b0 << 2));

            b0 = (byte) (i2 & 0x3F);

            // Trace for "Man" (77, 97, 110): b2 = 77>>2 = 19 'T', b3 = 6 | (1<<4) = 22 'W', b1 = 1
            // | (1<<2) = 5 'F', b0 = 110 & 0x3F = 46 'u', giving "TWFu".
            output[index0++] = encodeTable[(int) b2];
            output[index0++] = encodeTable[(int) b3];
            output[index0++] = encodeTable[(int) b1];
            output[index0++] = encodeTable[(int) b0];
        }

        // One leftover byte yields two characters and two '='. For example, 77 gives 19 'T' and
        // (77&3)<<4 = 16 'Q', so "TQ==".
        if (odd == 8) {
            i0 = input[index1++];
            b0 = (byte) (i0 & 0x03);
            b2 = (byte) ((i0 & ~0x7F) == 0 ? (i0 >> 2) : ((i0 >> 2) ^ 0xC0));
            b1 = (byte) (b0 << 4);

            output[index0++] = encodeTable[(int) b2];
            output[index0++] = encodeTable[(int) b1];

            output[index0++] = '=';
            output[index0++] = '=';
        } else if (odd == 16) {
            i0 = input[index1++];
            i1 = input[index1++];

            b0 = (byte) (i0 & 0x03);
            b1 = (byte) (i1 & 0x0F);

            b2 = (byte) ((i0 & ~0x7F) == 0 ? (i0 >> 2) : ((i0 >> 2) ^ 0xC0));
            b3 = (byte) ((i1 & ~0x7F) == 0 ? (i1 >> 4) : ((i1 >> 4) ^ 0xF0));
            b3 = (byte) (b3 | (b0 << 4));
            b1 = (byte) (b1 << 2);

            output[index0++] = encodeTable[(int) b2];
            output[index0++] = encodeTable[(int) b3];
            output[index0++] = encodeTable[(int) b1];

            output[index0++] = '=';
        }

        return new String(output);
    }

    /**
     * 将字符串解码为字节数组
     */
    public static byte[] decode(String input) {
        if (input == null) {
            return null;
        }

        int c = 0;
        Character tmp;
        // Space, CR, LF and tab are dropped by compacting the copied array in place, and c counts
        // the characters kept.
        final char[] ib = input.toCharArray();
        if (ib != null) {
            for (int n = ib.length, i = 0; i < n; i++) {
                tmp = ib[i];
                if (tmp == ' ' || tmp == '\r' || tmp == '\n' || tmp == '\t') {
                    continue;
                } else {
                    ib[c++] = ib[i];
                }
            }
        }
        int inLength = c;

        // After stripping, the length must be a multiple of 4, otherwise null. Empty or
        // all-whitespace input gives zero groups and an empty array.
        if (inLength % 4 != 0) {
            return null;
        }

        int groups = inLength / 4;

        if (groups == 0) {
            return new byte[0];
        }

        // Sized for full groups; a padded last group is trimmed into a shorter copy below.
        byte[] output = new byte[3 * groups];

        char h0, h1, h2, h3;
        byte b0, b1, b2, b3;
        int index0 = 0, index1 = 0;

        // Decodes every group except the last, which may carry padding; any non-alphabet character
        // here, '=' included, gives null.
        for (int i = 0, j = groups - 1; i < j; i++) {
            h0 = ib[index1++];
            h1 = ib[index1++];
            h2 = ib[index1++];
            h3 = ib[index1++];

            if (!isBase64Char(h0) || !isBase64Char(h1) || !isBase64Char(h2) || !isBase64Char(h3)) {
                return null;
            }

            b0 = decodeTable[h0];
            b1 = decodeTable[h1];
            b2 = decodeTable[h2];
            b3 = decodeTable[h3];

            // For "TWFu" the values are 19, 22, 5, 46. This gives (76|1) = 77, (6<<4)|1 = 97, and
            // (320|46) cast to byte = 110, i.e. "Man".
            output[index0++] = (byte) ((b0 << 2) | (b1 >> 4));
            output[index0++] = (byte) (((b1 & 0xF) << 4) | ((b2 >> 2) & 0xF));
            output[index0++] = (byte) ((b2 << 6) | (b3));
        }

        h0 = ib[index1++];
        h1 = ib[index1++];

        h2 = ib[index1++];
        h3 = ib[index1++];

        // The last group needs at least two data characters. It is then either complete,
        // '=='-padded or '='-padded.
        if (!isBase64Char(h0) || !isBase64Char(h1)) {
            return null;
        }

        if (isBase64Char(h2) && isBase64Char(h3)) {
            b0 = decodeTable[h0];
            b1 = decodeTable[h1];
            b2 = decodeTable[h2];
            b3 = decodeTable[h3];

            output[index0++] = (byte) ((b0 << 2) | (b1 >> 4));
            output[index0++] = (byte) (((b1 & 0xF) << 4) | ((b2 >> 2) & 0xF));
            output[index0++] = (byte) ((b2 << 6) | (b3));

            return output;
        }

        if (isPadding(h2) && isPadding(h3)) {
            b0 = decodeTable[h0];
            b1 = decodeTable[h1];

            // With '==' only the top 2 bits of b1 are used, so nonzero low 4 bits give null.
            if ((b1 & 0xF) != 0) {
                return null;
            }

            // Drops the 2 unused slots, and index0 points at the one byte left to write. For
            // example, "TQ==" gives b1 = 16 and (19<<2)|(16>>4) = 77.
            byte[] tmp2 = new byte[3 * groups - 2];
            System.arraycopy(output, 0, tmp2, 0, 3 * groups - 2);

            tmp2[index0] = (byte) ((b0 << 2) | (b1 >> 4));
            return tmp2;
        }

        // One trailing '=' leaves two bytes. Any other mix, such as '=' followed by a data
        // character, falls through to null.
        if (!isPadding(h2) && isPadding(h3)) {
            b0 = decodeTable[h0];
            b1 = decodeTable[h1];
            b2 = decodeTable[h2];

            // With one '=' the low 2 bits of b2 are unused and must be zero.
            if ((b2 & 3) != 0) {
                return null;
            }

            byte[] tmp2 = new byte[3 * groups - 1];
            System.arraycopy(output, 0, tmp2, 0, 3 * groups - 1);

            tmp2[index0++] = (byte) ((b0 << 2) | (b1 >> 4));
            tmp2[index0] = (byte) (((b1 & 0xF) << 4) | ((b2 >> 2) & 0xF));
            return tmp2;
        }

        // invalid padding ?
        return null;
    }
}
