/*
 * Six forms a payload can take, from JSON text to signed JWTs.
 */
package app.security.model;

public enum PayloadFormat {
    JSON,
    STRING,
    BYTE_ARRAY,
    BASE64URL,
    JWS_OBJECT,
    SIGNED_JWT
}
