/*
 * Encodes bytes to standard Base64 text with '=' padding and decodes it back, using two lookup
 * tables built once in the static block. encode works on groups of three bytes, then pads a final
 * one or two bytes. decode strips whitespace and checks that the length is a multiple of four. It
 * then decodes every quartet but the last in a loop and handles the last one on its own so padding
 * can be checked. Invalid input makes decode return null instead of throwing.
 */
package app.crypto;

public final class Base642 {

    /**
     * Maps an ASCII char to its 6-bit value, or to -1 for chars outside the alphabet. For example,
     * 'A' is 0, 'a' is 26 and '0' is 52.
     */
    public static final byte[] decodeTable  = new byte[128];
    /**
     * Inverse of decodeTable: maps a 6-bit value from 0 to 63 to its char.
     */
    public static final char[]   encodeTable = new char[64];

    static {
        for (int i = 0; i < 128; i++) decodeTable[i] = (byte) -1;
        for (int i = 'Z'; i >= 'A'; i--) decodeTable[i] = (byte) (i - 'A');
        for (int i = 'z'; i >= 'a'; i--) decodeTable[i] = (byte) (i - 'a' + 26);
        for (int i = '9'; i >= '0'; i--) decodeTable[i] = (byte) (i - '0' + 52);
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;
        for (int i = 0; i <= 25; i++) encodeTable[i] = (char) ('A' + i);
        for (int i = 26, j = 0; i <= 51; i++, j++) encodeTable[i] = (char) ('a' + j);
        for (int i = 52, j = 0; i <= 61; i++, j++) encodeTable[i] = (char) ('0' + j);
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    /**
     * The c < 128 check keeps non-ASCII chars from indexing past decodeTable. '=' is not an
     * alphabet char.
     */
    public static boolean isBase64Char(char c) {
        return (c < 128) && decodeTable[c] != -1;
    }

    public static boolean isPadding(char c) {
        return (c == '=');
    }

    /**
     * Null returns null and an empty array returns an empty string. Output is always a multiple of
     * four chars. For example, 5 bytes are 40 bits, one full triplet plus 16 bits left over,
     * giving two quartets, eight chars ending in one '='.
     */
    public static String encode(byte[] binaryData) {
        if (binaryData == null) {
            return null;
        }
        int lengthDataBits = binaryData.length * 8;
        if (lengthDataBits == 0) {
            return "";
        }
        int fewerThan24bits = lengthDataBits % 24;
        int numberTriplets = lengthDataBits / 24;
        int numberQuartet = fewerThan24bits != 0 ? numberTriplets + 1 : numberTriplets;

        char encodedData[] = new char[numberQuartet * 4];

        byte k = 0, l = 0, b1 = 0, b2 = 0, b3 = 0;

        int encodedIndex = 0;
        int dataIndex = 0;

        // 3 byte是一个组操作，将根据3*N形式处理copy数组
        for (int i = 0; i < numberTriplets; i++) {

            // Example: "Man" is 77, 97, 110, which splits into the 6-bit values 19, 22, 5, 46 and
            // encodes as "TWFu".
            b1 = binaryData[dataIndex++];
            b2 = binaryData[dataIndex++];
            b3 = binaryData[dataIndex++];

            // l keeps the low 4 bits of b2 and k the low 2 bits of b1. They become the high bits
            // of the third and second output chars.
            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);

            //兼容java低版本，java中byte类型范围为-128 ~ 127
            //取值为0-255的是8位的unsigned类型的
            byte val1 = ((b1 & (byte) 0x80) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ (byte) 0xc0);
            // val2 holds the top 4 bits of b2 and val3 the top 2 bits of b3. Java bytes are
            // signed, so shifting a negative byte copies the sign bit, and the XOR clears those
            // copies. For example, b2 = -1 shifts to -1, and -1 ^ 0xf0 gives 15.
            byte val2 = ((b2 & (byte) 0x80) == 0) ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ (byte) 0xf0);
            byte val3 = ((b3 & (byte) 0x80) == 0) ? (byte) (b3 >> 6) : (byte) ((b3) >> 6 ^ (byte) 0xfc);

            encodedData[encodedIndex++] = encodeTable[val1 & 0x3f];//计算索引规则：取无符号的低位6bit
            encodedData[encodedIndex++] = encodeTable[(val2 & 0x3f) | (k << 4)];//0x3f:0011 1111,保证val2最高两位为0
            encodedData[encodedIndex++] = encodeTable[(val3 & 0x3f) | (l << 2)];//val3只使用高2bit，与l的低2bit位或运算
            encodedData[encodedIndex++] = encodeTable[b3 & 0x3f];//0x3f:0011 1111,保证b3最高两位为0
        }

        // form integral number of 6-bit groups
        if (fewerThan24bits == 8) {
            b1 = binaryData[dataIndex];
            k = (byte) (b1 & 0x03);
            byte val1 = ((b1 & (byte) 0x80) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ (byte) 0xc0);
            encodedData[encodedIndex++] = encodeTable[val1 & 0x3f];//0x3f:0011 1111,保证b1最高两位为0
            encodedData[encodedIndex++] = encodeTable[k << 4];
            encodedData[encodedIndex++] = '=';
            encodedData[encodedIndex++] = '=';
        } else if (fewerThan24bits == 16) {
            // Two leftover bytes yield three chars from their 16 bits plus two zero bits, followed
            // by one '='.
            b1 = binaryData[dataIndex];
            b2 = binaryData[dataIndex + 1];
            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);

            byte val1 = ((b1 & (byte) 0x80) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ (byte) 0xc0);
            byte val2 = ((b2 & (byte) 0x80) == 0) ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ (byte) 0xf0);

            encodedData[encodedIndex++] = encodeTable[val1 & 0x3f];
            encodedData[encodedIndex++] = encodeTable[(val2 & 0x3f) | (k << 4)];
            encodedData[encodedIndex++] = encodeTable[l << 2];
            encodedData[encodedIndex++] = '=';
        }

        return new String(encodedData);
    }

    /**
     * Returns null for null input, for a length that is not a multiple of four after whitespace
     * removal, for a non-alphabet char, and for padding that is misplaced or leaves nonzero unused
     * bits. Empty or all-whitespace input gives an empty array.
     */
    public static byte[] decode(String base64Data) {
        if (base64Data == null) {
            return null;
        }

        //去除空格或者换行符
        char[] base64Char = base64Data.toCharArray();

        // Moves the non-whitespace chars to the front of the same array. actualize counts them,
        // and entries past that count are never read.
        int actualize = 0;
        for (char b64 : base64Char) {
            if (b64 == '\t' || b64 == '\n' || b64 == '\r' || b64 == ' '){
                continue;
            }
            else {
                base64Char[actualize++]=b64;
            }
        }

        if (actualize % 4 != 0) {
            return null;
        }

        int numberQuadruple = (actualize / 4);

        if (numberQuadruple == 0) {
            return new byte[0];
        }

        // Sized for full quartets; the padded branches below return a shorter copy.
        byte decodedData[] = new byte[numberQuadruple * 3];

        int encodedIndex = 0;
        int nextIndex = 0;

        //首先处理N 个4 byte组
        for (int i = 0; i < numberQuadruple - 1; i++) {

            // Every quartet but the last must be four alphabet chars, and padding here returns
            // null. Example: 'T','W','F','u' are 19, 22, 5, 46, giving 77, 97 and 5 << 6 | 46 =
            // 366, which the cast cuts to the byte 110.
            char c1 = base64Char[encodedIndex++];
            if (!isBase64Char(c1)) {
                return null;
            }

            char c2 = base64Char[encodedIndex++];
            if (!isBase64Char(c2)) {
                return null;
            }

            char c3 = base64Char[encodedIndex++];
            if (!isBase64Char(c3)) {
                return null;
            }

            char c4 = base64Char[encodedIndex++];
            if (!isBase64Char(c4)) {
                return null;
            }

            byte b1 = decodeTable[c1];
            byte b2 = decodeTable[c2];
            byte b3 = decodeTable[c3];
            byte b4 = decodeTable[c4];

            decodedData[nextIndex++] = (byte) (b1 << 2 | b2 >> 4);
            decodedData[nextIndex++] = (byte) ((b2 & 0xf) << 4 | b3 >> 2 & 0xf);
            decodedData[nextIndex++] = (byte) (b3 << 6 | b4);
        }

        //判断最后的0-4位的byte 是否存在padChar
        char d1 = base64Char[encodedIndex++];
        // d1 and d2 must be real chars even in the last quartet, since even one data byte takes
        // bits from both.
        if (!isBase64Char(d1)) {
            return null;
        }

        char d2 = base64Char[encodedIndex++];
        if (!isBase64Char(d2)) {
            return null;
        }

        char d3 = base64Char[encodedIndex++];
        char d4 = base64Char[encodedIndex++];

        // A non-alphabet char in d3 or d4 sends the quartet to the padding checks, where only "=="
        // or a single trailing '=' can pass.
        if (!isBase64Char(d3) || !isBase64Char(d4)) {
            if (isPadding(d3) && isPadding(d4)) {
                // With "==" only the top 2 bits of d2 carry data, so its low 4 bits must be zero.
                // "TQ==" (d2 = 16) passes, while "TR==" (d2 = 17) is rejected.
                if ((decodeTable[d2] & 0xf) != 0) {
                    //末位
                    return null;
                }

                // The result drops two of the buffer's bytes. The earlier full quartets fill
                // lastData.length - 1 bytes, and the single byte built from d1 and d2 goes at
                // nextIndex, right after them.
                byte[] lastData = new byte[decodedData.length - 2];
                System.arraycopy(decodedData, 0, lastData, 0, lastData.length - 1);
                //末端值
				lastData[nextIndex] = (byte) (((byte) (decodeTable[d1] << 2 | decodeTable[d2] >> 4)));

                return lastData;
            } else if (isPadding(d3) || isPadding(d4)) {
                // Rejects '=' in the fourth place when the third is not an alphabet char. A '=' in
                // the third place with a non-padding fourth is caught next, because
                // decodeTable['='] is -1 and its low bits are nonzero.
                if (isPadding(d4) && !(isBase64Char(d3))) {
                        //末位
                        return null;
                }
                byte b3 = decodeTable[d3];
                // With one '=' the low 2 bits of d3 carry no data and must be zero. "TWE=" (d3 =
                // 4) passes.
                if((b3&3) != 0){
                    //末位
                    return null;
                }
                // The result is one byte shorter than the buffer. The two bytes from the last
                // quartet are written from nextIndex on, overwriting the last copied slot, so
                // "TWE=" yields 77 and 97.
                byte[] lastData = new byte[decodedData.length - 1];
                System.arraycopy(decodedData, 0, lastData, 0, lastData.length - 1);

                //末端值
                lastData[nextIndex++] = (byte) (decodeTable[d1] << 2 | decodeTable[d2] >> 4);
                lastData[nextIndex++] = (byte)(((decodeTable[d2] & 0xf) << 4) | ((b3 >> 2) & 0xf));
                return lastData;
            } else {
                //末位
                return null;
            }
        } else {
            // With no padding, the last quartet decodes like the others and the full buffer is
            // returned.
            byte b1 = decodeTable[d1];
            byte b2 = decodeTable[d2];
            byte b3 = decodeTable[d3];
            byte b4 = decodeTable[d4];
            decodedData[nextIndex++] = (byte) (b1 << 2 | b2 >> 4);
            decodedData[nextIndex++] = (byte) ((b2 & 0xf) << 4 | ((b3 >> 2) & 0xf));
            decodedData[nextIndex++] = (byte) (b3 << 6 | b4);
        }

        return decodedData;
    }
}
