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

import app.base64.Base64Codec;
import app.base64.Base64Text;
import app.base64.Charsets;
import app.json.DimensUtils;
import app.security.crypto.DirectDecrypter;
import app.security.crypto.DirectEncrypter;
import app.security.crypto.MacSigner;
import app.security.crypto.MacVerifier;
import app.security.jwt.JwsObject;
import app.security.jwt.JwtClaimsSet;
import app.security.model.Algorithm;
import app.security.model.CompactSerialization;
import app.security.model.EncryptionMethod;
import app.security.model.JoseType;
import app.security.model.JweAlgorithm;
import app.security.model.JweHeader;
import app.security.model.JweObject;
import app.security.model.JweState;
import app.security.model.JwsAlgorithm;
import app.security.model.JwsHeader;
import app.security.model.Payload;
import app.security.model.SignatureStatus;

/**
 * Builds and parses nested tokens: an HMAC-signed JWT wrapped in a directly encrypted JWE.
 */
public final class JwtHelper {

    static {
        // Registers the Spongy Castle provider at position 1, so later algorithm lookups prefer it
        // over platform providers. The logged result is the position taken, or -1 if the provider
        // was already installed.
        int i = Security.insertProviderAt(new BouncyCastleProvider(), 1);
        Logger2.logDebug(JwtHelper.class.getName(), "insert provider at result: " + i);
    }

    /**
     * Signs a claims set holding iat, iss and msg with HS256 under kdek. It then encrypts the
     * signed JWT with dek in direct mode and returns the five-part compact JWE. Any failure,
     * including checked exceptions, is rethrown unwrapped.
     */
    public static String createNestedToken(byte[] dek, byte[] kdek, String ivStr, String tag) {
        try {
            byte[] bytes = new SecretKeySpec(kdek, 0, kdek.length, "AES").getEncoded();
            // HMAC algorithms allowed for the given key length
            int keyBits = bytes.length * 8;
            // The allowed algorithms follow the key length. A 32-byte key allows HS256 only, and a
            // 64-byte key allows all three. A key shorter than 32 bytes leaves the set empty.
            Set<JwsAlgorithm> algorithms = new LinkedHashSet<>();
            if (keyBits >= 256) {
                algorithms.add(JwsAlgorithm.HS256);
            }
            if (keyBits >= 384) {
                algorithms.add(JwsAlgorithm.HS384);
            }
            if (keyBits >= 512) {
                algorithms.add(JwsAlgorithm.HS512);
            }
            MacSigner signer = new MacSigner(Collections.unmodifiableSet(algorithms), bytes);
            LinkedHashMap<String, Object> payloadMap = new LinkedHashMap<>();
            payloadMap.put("iat", new Date());
            payloadMap.put("iss", ivStr);
            payloadMap.put("msg", tag);
            JwtClaimsSet jwtClaimsSet = new JwtClaimsSet(payloadMap);
            // HS256 is the only algorithm used, and the set above holds it only when kdek is at
            // least 32 bytes.
            JwsAlgorithm jwsAlgorithm = JwsAlgorithm.HS256;
            Algorithm none = Algorithm.NONE;
            if (jwsAlgorithm.name.equals(none.name)) {
                throw new IllegalArgumentException("The JWS algorithm \"alg\" cannot be \"none\"");
            }
            JwsHeader header = new JwsHeader(jwsAlgorithm, JoseType.JWT, null, null, null, null, null, null, null,
                    null, null, true, null, null);
            JwsObject jwsObject = new JwsObject(header, jwtClaimsSet);
            // Signing locks the object and requires the UNSIGNED state, so a JWS is signed at most
            // once. The state becomes SIGNED only after the signature is stored.
            synchronized (jwsObject) {
                if (jwsObject.state.get() != SignatureStatus.UNSIGNED) {
                    throw new IllegalStateException("The JWS object must be in an unsigned state");
                }
                jwsObject.ensureSignerSupported(signer);
                try {
                    jwsObject.signature = signer.sign(jwsObject.header,
                            jwsObject.signingInput.getBytes(Charsets.UTF_8));
                } catch (ActionRequiredForJWSCompletionException e) {
                    String message = e.getMessage();
                    new ActionRequiredForJWSCompletionException(message);
                    throw new IllegalArgumentException("The triggering option must not be null");
                } catch (JOSEException e) {
                    throw e;
                } catch (Exception e) {
                    throw new JOSEException(e.getMessage(), e);
                }
                jwsObject.state.set(SignatureStatus.SIGNED);
            }
            // In direct mode dek itself is the content key, so no encrypted key is produced and
            // the second compact part stays empty.
            Algorithm jweAlgorithm = JweAlgorithm.DIRECT;
            EncryptionMethod encryptionMethod = EncryptionMethod.DEFAULT;
            if (jweAlgorithm.name.equals(none.name)) {
                throw new IllegalArgumentException("The JWE algorithm \"alg\" cannot be \"none\"");
            }
            if (encryptionMethod == null) {
                throw new IllegalArgumentException("The encryption method \"enc\" parameter must not be null");
            }
            JweHeader jweHeader = new JweHeader(jweAlgorithm, encryptionMethod, null, "JWT", null, null, null, null,
                    null, null, null, null, null, null, null, null, null, 0, null, null, null, null);
            JweObject jweObject = new JweObject();
            jweObject.header = jweHeader;
            jweObject.payload = new Payload(jwsObject);
            // The object starts unencrypted; encrypt fills iv, cipher text and auth tag and
            // advances the state.
            jweObject.encryptedKey = null;
            jweObject.cipherText = null;
            jweObject.state = JweState.UNENCRYPTED;
            byte[] dekBytes = new SecretKeySpec(dek, 0, dek.length, "AES").getEncoded();
            jweObject.encrypt(new DirectEncrypter(new SecretKeySpec(dekBytes, "AES")));
            JweState state = jweObject.state;
            // Serializing requires encrypt to have completed.
            if (state != JweState.ENCRYPTED && state != JweState.DECRYPTED) {
                throw new IllegalStateException("The JWE object must be in an encrypted or decrypted state");
            }
            // compact serialization: header.encryptedKey.iv.cipherText.authTag
            StringBuilder builder = new StringBuilder(jweObject.header.toBase64().value);
            builder.append('.');
            Base64Text encryptedKey = jweObject.encryptedKey;
            // Absent parts are written as empty strings between the dots, so the result always has
            // four dots and five parts.
            if (encryptedKey != null) {
                builder.append(encryptedKey.value);
            }
            builder.append('.');
            Base64Text iv = jweObject.iv;
            if (iv != null) {
                builder.append(iv.value);
            }
            builder.append('.');
            builder.append(jweObject.cipherText.value);
            builder.append('.');
            Base64Text authTag = jweObject.authTag;
            if (authTag != null) {
                builder.append(authTag.value);
            }
            return builder.toString();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Reverses createNestedToken. It decrypts the compact JWE with dek, parses the inner JWS and
     * checks its HMAC with kdek. It returns the msg claim, or null when the claims have no msg.
     * Any failure, including a bad signature, is rethrown unwrapped.
     */
    public static String parseNestedToken(byte[] dek, byte[] kdek, String token) {
        try {
            Base64Codec[] proto = CompactSerialization.split(token);
            // A compact JWE always has five dot-separated parts, even when some are empty.
            if (proto.length != 5) {
                throw new ParseException("Unexpected number of Base64URL parts, must be five", 0);
            }
            Base64Codec headerPart = proto[0];
            Base64Codec encryptedKeyPart = proto[1];
            Base64Codec ivPart = proto[2];
            Base64Codec cipherTextPart = proto[3];
            Base64Codec authTagPart = proto[4];
            JweObject jweObject = new JweObject();
            if (headerPart == null) {
                throw new IllegalArgumentException("The first part must not be null");
            }
            try {
                jweObject.header = JweHeader.parse(headerPart);
            } catch (ParseException e) {
                throw new ParseException("Invalid JWE header: " + e.getMessage(), 0);
            }
            // Empty encrypted key, iv and tag parts are stored as null, matching the empty parts
            // written for absent values.
            if (encryptedKeyPart != null && !encryptedKeyPart.value.isEmpty()) {
                jweObject.encryptedKey = encryptedKeyPart;
            } else {
                jweObject.encryptedKey = null;
            }
            if (ivPart != null && !ivPart.value.isEmpty()) {
                jweObject.iv = ivPart;
            } else {
                jweObject.iv = null;
            }
            if (cipherTextPart == null) {
                throw new IllegalArgumentException("The fourth part must not be null");
            }
            jweObject.cipherText = cipherTextPart;
            if (authTagPart != null && !authTagPart.value.isEmpty()) {
                jweObject.authTag = authTagPart;
            } else {
                jweObject.authTag = null;
            }
            JweState jweState = jweObject.state = JweState.ENCRYPTED;
            jweObject.parts = new Base64Codec[]{headerPart, encryptedKeyPart, ivPart, cipherTextPart, authTagPart};
            SecretKeySpec dekSpec = new SecretKeySpec(dek, 0, dek.length, "AES");
            DirectDecrypter decrypter = new DirectDecrypter(dekSpec.getEncoded());
            Payload decryptedPayload;
            JwsObject jwsObject;
            // Decryption locks the object and is allowed only from ENCRYPTED. The state becomes
            // DECRYPTED only after the payload is set.
            synchronized (jweObject) {
                if (jweObject.state != jweState) {
                    throw new IllegalStateException("The JWE object must be in an encrypted state");
                }
                try {
                    byte[] dataDek = decrypter.decrypt(jweObject.header, jweObject.encryptedKey, jweObject.iv,
                            jweObject.cipherText, jweObject.authTag);
                    decryptedPayload = jweObject.payload = new Payload(dataDek);
                } catch (JOSEException e) {
                    throw e;
                } catch (Exception e) {
                    throw new JOSEException(e.getMessage(), e);
                }
                jweObject.state = JweState.DECRYPTED;
                jwsObject = null;
            }
            try {
                // The decrypted payload must itself be a three-part compact JWS.
                Base64Codec[] splitted = CompactSerialization.split(decryptedPayload.toString());
                if (splitted.length != 3) {
                    throw new ParseException("Unexpected number of Base64URL parts, must be three", 0);
                }
                jwsObject = new JwsObject(splitted[0], splitted[1], splitted[2]);
            } catch (ParseException e) {
            }
            SecretKeySpec kdekSpec = new SecretKeySpec(kdek, 0, kdek.length, "AES");
            // Verification uses kdek, the same key that signs in createNestedToken; a mismatch
            // throws.
            if (!jwsObject.verify(new MacVerifier(kdekSpec.getEncoded()))) {
                throw new Exception("verify signature fail");
            }
            JwtClaimsSet claims = jwsObject.claims;
            // Claims are built from the payload JSON only when the JWS has none yet, and the
            // result is stored on the object.
            if (claims == null) {
                Payload payload = jwsObject.payload;
                HashMap jsonMap = payload.jsonMap;
                if (jsonMap == null) {
                    String payloadText = payload.toString();
                    if (payloadText != null) {
                        try {
                            // A parse failure and a null text both end in the ParseException
                            // below.
                            jsonMap = DimensUtils.parseObject(-1, payloadText);
                        } catch (ParseException e) {
                            jsonMap = null;
                        }
                    } else {
                        jsonMap = null;
                    }
                }
                if (jsonMap == null) {
                    throw new ParseException("Payload of JWS object is not a valid JSON object", 0);
                }
                LinkedHashMap claimsMap = new LinkedHashMap<>();
                for (String key : (Set<String>) jsonMap.keySet()) {
                    switch (key) {
                        // A single string audience is wrapped in a one-element list, so aud is
                        // stored as a list or null.
                        case "aud": {
                            Object value = jsonMap.get("aud");
                            if (value instanceof String) {
                                ArrayList arrayList = new ArrayList<>();
                                arrayList.add((String) DimensUtils.getTyped(jsonMap, "aud", String.class));
                                claimsMap.put("aud", arrayList);
                            } else if (value instanceof List) {
                                claimsMap.put("aud", DimensUtils.getList("aud", jsonMap));
                            } else if (value == null) {
                                claimsMap.put("aud", null);
                            }
                            break;
                        }
                        case "exp":
                            // exp, iat and nbf are read as seconds and stored as millisecond
                            // Dates, e.g. 60 becomes 60000 ms.
                            claimsMap.put("exp", new Date(DimensUtils.getLong("exp", jsonMap) * 1000L));
                            break;
                        case "iat":
                            claimsMap.put("iat", new Date(DimensUtils.getLong("iat", jsonMap) * 1000L));
                            break;
                        case "iss":
                            claimsMap.put("iss", (String) DimensUtils.getTyped(jsonMap, "iss", String.class));
                            break;
                        case "jti":
                            claimsMap.put("jti", (String) DimensUtils.getTyped(jsonMap, "jti", String.class));
                            break;
                        case "nbf":
                            claimsMap.put("nbf", new Date(DimensUtils.getLong("nbf", jsonMap) * 1000L));
                            break;
                        case "sub":
                            claimsMap.put("sub", (String) DimensUtils.getTyped(jsonMap, "sub", String.class));
                            break;
                        // Other claims, including msg, are copied unchanged.
                        default:
                            claimsMap.put(key, jsonMap.get(key));
                            break;
                    }
                }
                claims = jwsObject.claims = new JwtClaimsSet(claimsMap);
            }
            return (String) claims.claims.get("msg");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Throws any Throwable, checked or not, without wrapping, by casting through the type
     * parameter. The return type exists only so callers can write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable triggeringOption) throws T {
        throw (T) triggeringOption;
    }
}
