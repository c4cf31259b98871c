package com.caldefen.android;

import com.quamera.nofsdk.card.BitMixer;
import com.caldefen.android.vguard.model.VGThreatPolicy;

/**
 * Records one detected threat: name, message, reason, policy, source and extra text, set once by
 * the constructor. The public flagged field is derived from the message text using strings
 * produced by decode, which uses the same per-character scheme as the package's other decode
 * methods.
 */
public final class ThreatEvent {
    private static final long[] xorKeys;
    /**
     * This key-derived default is always overwritten by the constructor.
     */
    public boolean flagged = ((0x7d8f32c6 ^ (int) xorKeys[0]) & 1) != 0;
    public String message;
    public String name;
    public VGThreatPolicy policy;
    private String reason;
    public String source;
    public String extra;

    static {
        long[] keys = new long[4];
        keys[0] = 2106536646L;
        keys[1] = 817944381L;
        keys[2] = 1470934371L;
        keys[3] = 402098072L;
        xorKeys = keys;
    }

    public ThreatEvent(String name, String message, String reason, VGThreatPolicy policy, String source, String extra) {
        this.name = name;
        this.message = message;
        // flagged becomes the keys[1]-derived boolean when the message contains either decoded
        // marker, and the keys[0]-derived boolean otherwise; a null message takes the second
        // branch.
        this.flagged = message != null && (message.contains(decode("")) || message.contains(decode(""))) ? (((int) xorKeys[1]) & 1) != (0 ^ (0x30c0d73c & 1)) : (((int) xorKeys[0]) & 1) != (0 ^ (0x7d8f32c6 & 1));
        this.reason = reason;
        this.policy = policy;
        this.source = source;
        this.extra = extra;
    }

    // Decodes an obfuscated string constant.
    public static String decode(String str) {
        StringBuilder builder = new StringBuilder();
        // The loop starts at a keys[0]-derived index, so earlier characters are skipped.
        int i = 0x7d8f32c6 ^ (int) xorKeys[0];
        while (i < str.length()) {
            // The same mixing as the other decode methods, with offsets from keys[1] and keys[2]
            // and a position divisor from keys[3].
            builder.append((char) (BitMixer.combine(str.charAt(i) + (0x57ac6712 ^ (int) xorKeys[2]) + (0x30c0d73c ^ ((int) xorKeys[1])), ~(0x57ac6712 ^ (int) xorKeys[2]) | ~str.charAt(i), (0x57ac6712 ^ (int) xorKeys[2]) + str.charAt(i), ((0x57ac6712 ^ (int) xorKeys[2]) + str.charAt(i)) + (0x30c0d73c ^ ((int) xorKeys[1])) + (~(0x57ac6712 ^ (int) xorKeys[2]) | ~str.charAt(i))) ^ (i % (0x17f77867 ^ (int) xorKeys[3]))));
            i++;
        }
        return builder.toString();
    }
}
