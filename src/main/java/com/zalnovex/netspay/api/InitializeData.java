/*
 * Serializable holder for an app id, a host URL and a public key set stored as a JSON string.
 */
package com.zalnovex.netspay.api;

import json.JsonEncoder;

import com.zalnovex.nets.hcesdk.model.PublicKeySet;

import java.io.Serializable;

public class InitializeData implements Serializable {

    private String jsonPublicKeySet;

    private String appId;

    private String hostUrl;

    public String getAppId() {
        return appId;
    }

    public String getHostUrl() {
        return hostUrl;
    }

    public String getJsonPublicKeySet() {
        return jsonPublicKeySet;
    }

    /**
     * Each call creates a new encoder and decodes the stored JSON again, returning a new
     * PublicKeySet; the string must have been set first.
     */
    public PublicKeySet getPublicKeySet() {
        return (PublicKeySet) new JsonEncoder().fromJson(PublicKeySet.class, jsonPublicKeySet);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public void setJsonPublicKeySet(String jsonPublicKeySet) {
        this.jsonPublicKeySet = jsonPublicKeySet;
    }

}
