package codec;

/**
 * Hex codec of the card and gateway data: bytes to upper-case hex digits (two a byte, no
 * separators) and back.
 */
public final class ResultUtils {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private ResultUtils() {
    }

    public static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = DIGITS[(bytes[i] >> 4) & 15];
            chars[i * 2 + 1] = DIGITS[bytes[i] & 15];
        }
        return new String(chars);
    }

    public static String toHexString(byte[] bytes) {
        return toHex(bytes);
    }

    /** Reads pairs of hex digits (either case); an odd length or a non-hex digit is rejected. */
    public static byte[] fromHex(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Odd number of hex digits: " + hex.length());
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("Not a hex digit at " + (i * 2));
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }

    public static byte[] decode(String hex) {
        return fromHex(hex);
    }
}
