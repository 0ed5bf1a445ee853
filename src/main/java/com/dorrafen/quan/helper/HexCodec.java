/*
 * Converts between byte arrays and hexadecimal characters, two characters per byte with the high
 * nibble first; decoding throws on odd lengths and on non-hex characters.
 */
package com.dorrafen.quan.helper;

/**
 * Hex编码解码器
 *
 */
public final class HexCodec {


    private static final char[] DIGITS_LOWER =
     {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final char[] EMPTY_DIGITS =
            {};

    private HexCodec() {
    }

    /**
     * 将一个十六进制字符转换为整数
     *
     */
    protected static int hexDigit(final char ch, final int index) throws Exception {
        // Character.digit returns -1 for anything that is not a valid base-16 digit, such as 'g'.
        final int digit = Character.digit(ch, 16);

        if (digit == -1) {
            throw new Exception("Illegal hexadecimal character " + ch + " at index " + index);
        }

        return digit;
    }


    public static byte[] decodeHex(final char[] data) throws Exception {

        final int len = data.length;

        // Each byte needs two characters, so an odd length cannot be decoded; an empty array
        // yields an empty result.
        if ((len & 0x01) != 0) {
            throw new Exception("Odd number of characters.");
        }

        final byte[] out = new byte[len >> 1];

        // two characters form the hex value.
        for (int i = 0, j = 0; j < len; i++) {
            // The first character gives the high nibble and the second the low one: "1f" gives
            // 1<<4 | 15 = 31.
            int f = hexDigit(data[j], j) << 4;
            j++;
            f = f | hexDigit(data[j], j);
            j++;
            out[i] = (byte) (f & 0xFF);
        }

        return out;
    }

    public static char[] encodeHex(byte[] data) {
        return encodeHex(data, true);
    }


    public static char[] encodeHex(byte[] data, boolean toLowerCase) {
        return encodeHex(data, toLowerCase ? DIGITS_LOWER : EMPTY_DIGITS);
    }

    protected static char[] encodeHex(byte[] data, char[] digits) {
        final int len = data.length;
        final char[] out = new char[len << 1];
        // two characters from the hex value.
        for (int i = 0, j = 0; i < len; i++) {
            // Masking before the unsigned shift keeps the sign bit of negative bytes out of the
            // index, so byte -1 (0xFF) yields 'f','f'.
            out[j++] = digits[(0xF0 & data[i]) >>> 4];
            out[j++] = digits[0x0F & data[i]];
        }
        return out;
    }

    public static String toHexString(byte[] data) {
        return new String(encodeHex(data));
    }

}
