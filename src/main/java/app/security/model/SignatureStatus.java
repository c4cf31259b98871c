/*
 * Three signing states, running from unsigned through signed to verified.
 */
package app.security.model;

public enum SignatureStatus {
    UNSIGNED,
    SIGNED,
    VERIFIED
}
