package com.quamera.nofsdk.model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The map server's public key plus the HPP public key of each card issuer, keyed by issuer id.
 */
public class PublicKeySet {
    private PublicKeyComponent mapPubKey;
    private Map<String, PublicKeyComponent> hppPubKeys = new LinkedHashMap<>();

    public PublicKeySet(PublicKeyComponent mapPubKey) {
        this.mapPubKey = mapPubKey;
    }

    public PublicKeyComponent getMapPubKey() {
        return mapPubKey;
    }

    public void addHppPublicKey(String issuerId, PublicKeyComponent publicKey) {
        hppPubKeys.put(issuerId, publicKey);
    }

    public PublicKeyComponent getHppPublicKeyForIssuer(String issuerId) {
        return hppPubKeys.get(issuerId);
    }

    public Set<String> getIssuers() {
        return hppPubKeys.keySet();
    }
}
