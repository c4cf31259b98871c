/*
 * Wraps a short message in two layers for a peer that holds the same two keys. createNestedToken
 * puts the message in the msg claim of an HS256 JWT signed with kdek, then encrypts that JWT as a
 * direct-mode JWE under dek. parseNestedToken undoes these steps in reverse order and returns the
 * msg claim. The static block registers the BouncyCastle provider before either method runs, and
 * each failure leaves through rethrow unchanged.
 */
package com.quamera.nofsdk.card;

import com.nimbusds.jose.ActionRequiredForJWSCompletionException;
import com.nimbusds.jose.JOSEException;

import java.security.Security;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.spec.SecretKeySpec;

import org.spongycastle.jce.provider.BouncyCastleProvider;

import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.DirectDecrypter;
import com.nimbusds.jose.crypto.DirectEncrypter;
import com.nimbusds.jose.crypto.MACSigner;
import com.nimbusds.jose.crypto.MACVerifier;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

/**
 * Builds and parses nested tokens: an HMAC-signed JWT wrapped in a directly encrypted JWE.
 */
public final class JwtHelper {

    static {
        // Position 1 makes it the most preferred provider; the logged result is -1 when a provider
        // of that name was already installed.
        int position = Security.insertProviderAt(new BouncyCastleProvider(), 1);
        Logger2.logDebug(JwtHelper.class.getName(), "insert provider at result: " + position);
    }

    public static String createNestedToken(byte[] dek, byte[] kdek, String ivStr, String tag) {
        try {
            // HS256-signed JWT (iat, iss, msg) nested in a JWE encrypted directly with dek
            JWTClaimsSet claims = new JWTClaimsSet.Builder().issueTime(new Date()).issuer(ivStr).claim("msg", tag).build();
            SignedJWT jws = new SignedJWT(new JWSHeader.Builder(JWSAlgorithm.HS256).type(JOSEObjectType.JWT).build(), claims);
            // Signing must happen before wrapping, because the JWE payload carries the serialized
            // signed JWS; MACSigner rejects a kdek shorter than 32 bytes for HS256.
            jws.sign(new MACSigner(kdek));
            JWEObject jweObject = new JWEObject(new JWEHeader.Builder(JWEAlgorithm.DIR, contentEncryption(dek))
                    .contentType("JWT").build(), new Payload(jws));
            jweObject.encrypt(new DirectEncrypter(new SecretKeySpec(dek, "AES")));
            return jweObject.serialize();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static String parseNestedToken(byte[] dek, byte[] kdek, String token) {
        try {
            JWEObject jweObject = JWEObject.parse(token);
            // Decryption also checks the JWE authentication tag, so a token that was altered or
            // made under another dek throws here before any signature check.
            jweObject.decrypt(new DirectDecrypter(new SecretKeySpec(dek, "AES")));
            // The decrypted payload must itself be a three-part compact JWS signed with kdek.
            SignedJWT jwsObject = jweObject.getPayload().toSignedJWT();
            if (jwsObject == null || !jwsObject.verify(new MACVerifier(kdek))) {
                throw new Exception("verify signature fail");
            }
            return (String) jwsObject.getJWTClaimsSet().getClaim("msg");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }


    /** The direct-mode content encryption that fits the key's length (32 bytes: A128CBC-HS256). */
    private static EncryptionMethod contentEncryption(byte[] dek) {
        EncryptionMethod[] methods = {EncryptionMethod.A128CBC_HS256, EncryptionMethod.A192CBC_HS384,
                EncryptionMethod.A256CBC_HS512, EncryptionMethod.A128GCM, EncryptionMethod.A192GCM, EncryptionMethod.A256GCM};
        for (EncryptionMethod method : methods) {
            // The first method whose key size equals the key's bit count wins: a 16-byte dek gives
            // A128GCM, 24 bytes A192GCM, 48 bytes A192CBC-HS384, 64 bytes A256CBC-HS512; any other
            // length, such as 20 bytes, falls back to A128CBC-HS256.
            if (method.cekBitLength() == dek.length * 8) {
                return method;
            }
        }
        return EncryptionMethod.A128CBC_HS256;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable triggeringOption) throws T {
        // The unchecked cast lets a checked exception such as JOSEException or ParseException
        // propagate as-is without a throws clause; the RuntimeException return type only lets
        // callers write throw rethrow(e).
        throw (T) triggeringOption;
    }
}
