/*
 * Three levels of how strongly a claim is expected to appear.
 */
package app.security.model;

public enum ClaimRequirement {
    REQUIRED,
    RECOMMENDED,
    OPTIONAL
}
