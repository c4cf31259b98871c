/*
 * Tables that turn the ordinal of a SecurityKind or ConnectionSecurity constant into a fixed case
 * number; ordinals left unset stay 0.
 */
package app.util2;

// Maps enum ordinals to the case numbers used by switch statements.
public abstract class ProtocolSwitchMap {
    public static final int[] SECURITY_KIND_CASES = new int[SecurityKind.values().length];
    public static final int[] CONNECTION_SECURITY_CASES;

    static {
        try {
            // Each entry sits in its own try, so a constant missing at run time leaves only its
            // slot at 0. The two tables number TLS and PLAINTEXT in opposite order.
            SECURITY_KIND_CASES[SecurityKind.PLAINTEXT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            SECURITY_KIND_CASES[SecurityKind.TLS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        CONNECTION_SECURITY_CASES = new int[ConnectionSecurity.values().length];
        try {
            CONNECTION_SECURITY_CASES[ConnectionSecurity.TLS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            CONNECTION_SECURITY_CASES[ConnectionSecurity.PLAINTEXT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
