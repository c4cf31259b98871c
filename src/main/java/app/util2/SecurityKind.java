/*
 * Transport security choice; ProtocolSwitchMap indexes a table by these constants' ordinals.
 */
package app.util2;

public enum SecurityKind {
    TLS,
    PLAINTEXT
}
