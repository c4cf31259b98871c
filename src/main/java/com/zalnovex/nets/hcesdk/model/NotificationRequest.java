package com.zalnovex.nets.hcesdk.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A notification passed to the SDK's processors: its message type and its named parameters.
 */
public class NotificationRequest {
    private final String messageType;
    private final Map<String, String> parameters = new HashMap<>();

    public NotificationRequest(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageType() {
        return messageType;
    }

    public void addParameter(String name, String value) {
        parameters.put(name, value);
    }

    public String getParameter(String name) {
        return parameters.get(name);
    }
}
