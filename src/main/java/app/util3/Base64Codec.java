package app.util3;

/**
 * Base64 编码与解码工具
 */
public final class Base64Codec {
	/** This array is a lookup table that translates 6-bit positive integer value . * 这个数组查询表转换6bit的整数值成base64的字符。 */

	public static final char[] encodeTable = new char[0x40];

	// 建立一个用于把base64的字节转换为十进制字节的查找表
	/*
	 * This array is a lookup table that translates Unicode characters drawn
	 * from the "Base64 Alphabet" into their 6-bit positive integer
	 * equivalents. Characters that are not in the Base64 alphabet but fall
	 * within the bounds of the array are translated to -1.
	 */
	public static final byte[]	decodeTable	= new byte[0x80];

	/* Populate the lookup table */
	static {
		int uIndex;
		for (uIndex = 0; uIndex < decodeTable.length; uIndex++)
			decodeTable[uIndex] = (byte) 0xFF;

		for (uIndex = 'Z'; uIndex >= 'A'; uIndex--) {
			decodeTable[uIndex] = (byte) (uIndex - 'A');
			encodeTable[uIndex - 'A'] = (char) uIndex;
		}
		for (uIndex = 'z'; uIndex >= 'a'; uIndex--) {
			decodeTable[uIndex] = (byte) (uIndex - 'a' + 26);
			encodeTable[uIndex - 'a' + 26] = (char) uIndex;
		}
		for (uIndex = '9'; uIndex >= '0'; uIndex--) {
			decodeTable[uIndex] = (byte) (uIndex - '0' + 52);
			encodeTable[uIndex - '0' + 52] = (char) uIndex;
		}

		decodeTable['+'] = 62;
		decodeTable['/'] = 0x3F;
		encodeTable[62] = '+';
		encodeTable[0x3F] = '/';
	}

	/**
	 * 进行 Base64 编码
	 * 
	 * @param value
	 *            要编码的字节数组
	 * @return 编码后的字符串
	 */

	public static String encode(byte[] value) {
		if (value == null) {
			return null;
		}

		int bitSize = value.length * 8;
		if (bitSize == 0) {
			return "";
		}

		int remainder = bitSize % 24;
		int blocks = bitSize / 24;
		char result[] = new char[(remainder != 0 ? blocks + 1 : blocks) * 4];

		int i2 = 0;
		int r = 0;
		for (int i = 0; i < blocks; i++) {

			byte b1 = value[i2++];
			byte b2 = value[i2++];
			byte b3 = value[i2++];

			byte low2 = (byte) (b2 & 0x0f);
			byte low1 = (byte) (b1 & 0x03);

			// unsigned shifts of the (possibly negative) bytes
			byte c1 = (byte) ((b1 & 0x80) == 0 ? b1 >> 2 : (b1 >> 2) ^ 0xc0);
			byte c2 = (byte) ((b2 & 0x80) == 0 ? b2 >> 4 : (b2 >> 4) ^ 0xf0);
			byte c3 = (byte) ((b3 & 0x80) == 0 ? b3 >> 6 : (b3 >> 6) ^ 0xfc);

			result[r++] = encodeTable[c1];
			result[r++] = encodeTable[low1 << 4 | c2];
			result[r++] = encodeTable[low2 << 2 | c3];
			result[r++] = encodeTable[0x3F & b3];
		}

		if (remainder == 8) {

			byte m = value[i2];
			byte c1 = (byte) (m & 0x03);
			byte c2 = (byte) ((m & 0x80) == 0 ? m >> 2 : (m >> 2) ^ 0xc0);
			result[r++] = encodeTable[c2];
			result[r++] = encodeTable[c1 << 4];
			result[r++] = '=';
			result[r++] = '=';
		} else if (remainder == 16) {
			byte b1 = value[i2++];
			byte b2 = value[i2++];
			byte c2 = (byte) (b2 & 0x0f);
			byte k = (byte) (b1 & 3);
			byte c1 = (byte) ((b1 & 0x80) == 0 ? b1 >> 2 : (b1 >> 2) ^ 0xc0);
			byte c3 = (byte) ((b2 & 0x80) == 0 ? b2 >> 4 : (b2 >> 4) ^ 0xf0);
			result[r++] = encodeTable[c1];
			result[r++] = encodeTable[c3 | k << 4];
			result[r++] = encodeTable[c2 << 2];
			result[r++] = '=';
		}
		return new String(result);

	}

	/**
	 * Returns whether or not the <code>octect</code> is in the base 64 alphabet
	 * . 是否是在base64的64个字符里
	 * 
	 * @param octect
	 *            The value to test 需要测试的字符
	 * @return <code>true</code> if the value is defined in the the base 64
	 *         alphabet, <code>false</code> otherwise. 如果在返回true
	 */
	public static boolean isBase64Char(char octect) {
		return octect < 128 ? decodeTable[octect] != -1 : false;
	}

	/**
	 * 
	 * 进行 Base64 解码
	 * @param value 要解码的字符串
	 * @return 解码后的字节数组
	 */
	public static byte[] decode(String value) {
		if (value == null) {
			return null;
		}

		char base64[] = value.toCharArray();

		int len = 0;
		/* Remove whitespace characters from the base64Data */
		if (base64 != null) {
			int realLen = base64.length;
			len = 0;
			for (int i = 0; i < realLen; i++) {
				char current = base64[i];
				boolean skip = (current == ' ' || current == '\r'
						|| current == '\n' || current == '\t');
				if (!skip) {
					base64[len] = base64[i];
					len++;
				}
			}
		}
		if ((len % 4) != 0)
			return null;

		// Blocks will always be on the 4 byte boundary
		int numBlocks = len / 4;
		if (numBlocks == 0)
			return new byte[0];
		byte temp[] = new byte[numBlocks * 3];

		int i = 0;
		int index = 0;
		int outIndex = 0;

		for (i = 0; i < numBlocks - 1; i++) {
			char data0 = base64[index++];
			if (!isBase64Char(data0))
				return null;

			char data1 = base64[index++];
			if (!isBase64Char(data1))
				return null;

			char data2 = base64[index++];
			if (!isBase64Char(data2))
				return null;

			char data3 = base64[index++];
			if (!isBase64Char(data3))
				return null;

			byte b0 = decodeTable[data0];
			byte b1 = decodeTable[data1];
			byte b2 = decodeTable[data2];
			byte b3 = decodeTable[data3];

			temp[outIndex++] = (byte) ((b0 << 2) | (b1 >> 4));
			temp[outIndex++] = (byte) (((b1 & 15) << 4) | ((b2 >> 2) & 15));
			temp[outIndex++] = (byte) ((b2 << 6) | b3);
		}

		char data0 = base64[index++];
		if (!isBase64Char(data0))
			return null;
		char data1 = base64[index++];
		if (!isBase64Char(data1))
			return null;

		byte b0 = decodeTable[data0];
		byte b1 = decodeTable[data1];

		char data2 = base64[index++];
		char data3 = base64[index++];
		if (isBase64Char(data2) && isBase64Char(data3)) {
			byte b2 = decodeTable[data2];
			byte b3 = decodeTable[data3];

			temp[outIndex++] = (byte) ((b0 << 2) | (b1 >> 4));
			temp[outIndex++] = (byte) (((b1 & 15) << 4) | ((b2 >> 2) & 15));
			temp[outIndex] = (byte) ((b2 << 6) | b3);

			return temp;
		} else if (isPadding(data2) && isPadding(data3)) {
			if ((b1 & 15) != 0)
				return null;
			byte nbytes[] = new byte[1 + temp.length - 1 * 3];
			System.arraycopy(temp, 0, nbytes, 0, nbytes.length - 1);
			nbytes[nbytes.length - 1] = (byte) ((b0 << 2) | (b1 >> 4));
			return nbytes;
		} else if (!isPadding(data2) && isPadding(data3)) {
			byte b2 = decodeTable[data2];
			if ((b2 & 3) != 0)
				return null;

			byte nbytes[] = new byte[2 + 3 * (numBlocks - 1)];
			System.arraycopy(temp, 0, nbytes, 0, nbytes.length - 2);
			nbytes[nbytes.length - 2] = (byte) ((b0 << 2) | (b1 >> 4));
			nbytes[nbytes.length - 1] = (byte) (((b1 & 15) << 4) | ((b2 >> 2) & 15));
			return nbytes;
		} else {
			return null;
		}
	}


	
	public static boolean isPadding(char c) {
		return c == '=';
	}


}
