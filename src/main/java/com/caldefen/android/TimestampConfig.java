/*
 * Holds settings copied once from the nested Builder: a context, a flag, two integers and two
 * strings, one of which parseDate turns into a Date. equals and hashCode cover the flag, both
 * integers and both strings but leave out the context, so configs for different contexts can be
 * equal. Literals such as the date pattern are decoded at each use, so the static keys arrays must
 * be set first.
 */
package com.caldefen.android;

import android.content.Context;

import com.quamera.nofsdk.card.BitMixer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public final class TimestampConfig {
    public final Context context;
    public final boolean enabled;
    public final int mode;
    public final int level;
    public final String prefix;
    private String dateText;

    private static long[] keys = new long[5];

    static {
        keys[0] = 843006902L;
        keys[1] = 8167944L;
        keys[2] = 1338687943L;
        keys[3] = 2003806434L;
        keys[4] = 236684939L;
    }

    public TimestampConfig(Builder builder) {
        this.enabled = builder.enabled;
        this.mode = builder.mode;
        this.level = builder.level;
        this.prefix = builder.dateText;
        this.dateText = builder.prefix;
        this.context = builder.context;
    }

    // Decodes an obfuscated string literal.
    public static String decode(String input) {
        StringBuilder sb = new StringBuilder();

        // The start index and all four mix operands come from keys entries XORed with constants,
        // so editing any key shifts every decoded string here.
        for (int i = (int) keys[1] ^ 0x7ca208; i < input.length(); i++) {
            char c = input.charAt(i);
            sb.append((char) BitMixer.mix(
                c + (((int) keys[4] ^ 0xe1bf37d) + ((int) keys[0] ^ 0x323f43b7)),
                ~c | ~((int) keys[4] ^ 0xe1bf37d),
                c + ((int) keys[4] ^ 0xe1bf37d),
                c + ((int) keys[4] ^ 0xe1bf37d)
                    + ((int) keys[0] ^ 0x323f43b7)
                    + (~c | ~((int) keys[4] ^ 0xe1bf37d))
            ));
        }

        return sb.toString();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            // Results are taken from the low bit of a key expression instead of literals. The
            // identity and full-match branches share one expression, and both mismatch branches
            // share the other.
            return (((int) keys[0] ^ 0x323f43b7) & 1) != 0;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return (((int) keys[1] ^ 0x7ca208) & 1) != 0;
        }

        TimestampConfig other = (TimestampConfig) obj;
        // context is left out here and in hashCode, which keeps the two methods consistent.
        if (this.enabled == other.enabled
                && this.mode == other.mode
                && this.level == other.level
                && Objects.equals(this.prefix, other.prefix)
                && Objects.equals(this.dateText, other.dateText)) {
            return (((int) keys[0] ^ 0x323f43b7) & 1) != 0;
        }

        return (((int) keys[1] ^ 0x7ca208) & 1) != 0;
    }

    public final int hashCode() {
        Object[] values = new Object[5];
        // Four slots are addressed through key expressions and the last one directly. Objects.hash
        // combines them in array order, so changing a key or slot alters every hash.
        values[0x7ca208 ^ (int) keys[1]] = this.prefix;
        values[(int) keys[0] ^ 0x323f43b7] = this.enabled;
        values[(int) keys[2] ^ 0x4fcac1c5] = this.mode;
        values[(int) keys[3] ^ 0x776fa8e1] = this.level;
        values[4] = this.dateText;
        return Objects.hash(values);
    }

    public final Date parseDate() {
        String text = this.dateText;
        // Null or empty text returns null, the same result as a parse failure, so callers cannot
        // tell these cases apart.
        if (text == null || text.isEmpty()) {
            return null;
        }
        new StringBuilder((decode("\u7597\u7586\u7586\u75d6\u7593\u758e\u7586\u759f\u7584\u758f\u75d6\u7592\u7597\u7582\u7593\u75cc\u75d6")));
        try {
            // A fresh formatter with an English locale is built on every call, so month and day
            // names parse the same under any device locale. SimpleDateFormat.parse reads from the
            // start of the text and can ignore trailing characters.
            return new SimpleDateFormat((decode("\u758f\u758f\u758f\u758f\u75db\u75bb\u75bb\u75db\u7592\u7592\u75d6\u75be\u75be\u75cc\u759b\u759b\u75cc\u7585\u7585")), Locale.ENGLISH).parse(this.dateText);
        } catch (ParseException e) {
            e.getMessage();
            return null;
        }
    }

    public static final class Builder {
        public final Context context;
        public boolean enabled;
        public int mode;
        public int level;
        public String prefix = "";
        public String dateText;

        private static long[] keys = new long[3];

        static {
            keys[0] = 1629148158L;
            keys[1] = 1622478375L;
            keys[2] = 1771124973L;
        }

        /**
         * Both strings start empty, and mode and level share one key-derived default. Only context
         * is set through this constructor; the other fields are public and assigned directly.
         */
        public Builder(Context context) {
            this.dateText = "";
            this.mode = ((int) keys[0] ^ 0x611ad3fe);
            this.level = ((int) keys[0] ^ 0x611ad3fe);
            this.context = context;
        }

        // Decodes an obfuscated string literal.
        public static String decode(String input) {
            StringBuilder sb = new StringBuilder();

            for (int i = ((int) keys[0] ^ 0x611ad3fe); i < input.length(); i++) {
                char c = input.charAt(i);
                sb.append((char) BitMixer.mix(
                    c + (((int) keys[1] ^ 0x60b51fb7) + ((int) keys[2] ^ 0x699138ec)),
                    ~c | ~((int) keys[1] ^ 0x60b51fb7),
                    c + ((int) keys[1] ^ 0x60b51fb7),
                    c + ((int) keys[1] ^ 0x60b51fb7) + ((int) keys[2] ^ 0x699138ec) + (~c | ~((int) keys[1] ^ 0x60b51fb7))
                ));
            }

            return sb.toString();
        }
    }
}
