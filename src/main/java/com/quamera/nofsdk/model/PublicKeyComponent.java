package com.quamera.nofsdk.model;

/**
 * One RSA public key given as hex strings: the key id, the public exponent and the modulus.
 */
public class PublicKeyComponent {
    private String id;
    private String exponent;
    private String modulus;

    public PublicKeyComponent(String id, String exponent, String modulus) {
        this.id = id;
        this.exponent = exponent;
        this.modulus = modulus;
    }

    public String getId() {
        return id;
    }

    public String getExponent() {
        return exponent;
    }

    public String getModulus() {
        return modulus;
    }
}
