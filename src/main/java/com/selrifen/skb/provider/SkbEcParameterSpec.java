package com.selrifen.skb.provider;

import com.selrifen.skb.parameters.EccParameters;

import java.security.AlgorithmParameters;
import java.security.InvalidParameterException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;

/**
 * EC key parameters of the key box, chosen by key size in bits: 160, 192, 224, 256, 384 or 521
 * name the matching prime curve; any other size is rejected.
 */
public final class SkbEcParameterSpec implements AlgorithmParameterSpec {
    private final int keySize;
    private final EccParameters eccParameters;

    public SkbEcParameterSpec(int keySize) {
        this.keySize = keySize;
        final EccParameters.EccCurve curve;
        switch (keySize) {
            case 160: curve = EccParameters.EccCurve.SKB_ECC_CURVE_SECP_R1_160; break;
            case 192: curve = EccParameters.EccCurve.SKB_ECC_CURVE_NIST_192; break;
            case 224: curve = EccParameters.EccCurve.SKB_ECC_CURVE_NIST_224; break;
            case 256: curve = EccParameters.EccCurve.SKB_ECC_CURVE_NIST_256; break;
            case 384: curve = EccParameters.EccCurve.SKB_ECC_CURVE_NIST_384; break;
            case 521: curve = EccParameters.EccCurve.SKB_ECC_CURVE_NIST_521; break;
            default: throw new InvalidParameterException("Unsupported EC key size: " + keySize);
        }
        this.eccParameters = new EccParameters(curve);
    }

    public int getKeySize() {
        return keySize;
    }

    public EccParameters getEccParameters() {
        return eccParameters;
    }

    /** The standard name of the curve, e.g. "secp256r1" for 256 bits. */
    public String getCurveName() {
        return keySize == 160 ? "secp160r1" : "secp" + keySize + "r1";
    }

    /** The curve as JCA parameters, for public keys that other providers read. */
    public ECParameterSpec getECParameterSpec() {
        try {
            final AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
            parameters.init(new ECGenParameterSpec(getCurveName()));
            return parameters.getParameterSpec(ECParameterSpec.class);
        } catch (Exception e) {
            throw new InvalidParameterException("Unsupported EC curve: " + getCurveName());
        }
    }
}
