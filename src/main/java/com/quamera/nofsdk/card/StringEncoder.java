package com.quamera.nofsdk.card;

/**
 * Prepares a text for BaseCrypto.encryptStringWithWBK with NoPadding: spaces are appended up to a
 * whole number of 16-byte AES blocks. The reader trims them off after decrypting
 * (NetspayService.getAxwayAPIID / getAxwayAPISecret).
 */
public final class StringEncoder {
    private StringEncoder() {
    }

    public static String encode(String value) {
        int length = value.length();
        int padded = ((length + 15) / 16) * 16;
        return StringPadUtils.padRight(value, padded, ' ');
    }
}
