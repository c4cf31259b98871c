/*
 * Checks the byte and hex helpers with fixed vectors: odd-parity fixing that returns a new array,
 * and hex and XOR conversion that includes bytes at or above 0x80.
 */
package com.quamera.nofsdk.card;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Hex and DES-parity helpers that the SDK's key handling (KEK/DEK, KCV, auth data) rests on. */
public class HexUtilsTest {

    @Test
    public void setOddParityGivesEveryKeyByteOddParityAndLeavesInputAlone() {
        // Each byte with an even count of set bits has its low bit flipped: 00 becomes 01, 03
        // becomes 02, 0F becomes 0E and FF becomes FE. 07, 80 and FE already have odd counts and
        // are kept.
        byte[] key = HexUtils.hexToBytes("0003070F8080FEFF");
        byte[] fixed = HexUtils.setOddParity(key);
        assertEquals("0102070E8080FEFE", HexUtils.bytesToHex(fixed));
        assertEquals("0003070F8080FEFF", HexUtils.bytesToHex(key));
    }

    @Test
    public void xorHexAndRoundTripOfNegativeBytes() {
        // Lower-case input is accepted, and the result comes back in upper case.
        assertEquals("F0", HexUtils.xorHex("0f", "FF"));
        byte[] bytes = {(byte) 0xFF, 0x0A, (byte) 0x80};
        assertEquals("FF0A80", HexUtils.bytesToHex(bytes));
        assertArrayEquals(bytes, HexUtils.hexToBytes("FF0A80"));
    }
}
