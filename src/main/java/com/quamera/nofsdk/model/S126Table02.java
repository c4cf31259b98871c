/*
 * Holds the location and device fields of S126 table 02 and renders them as a 120-character group.
 * Nulls become empty text, and rfu becomes 17 spaces. Each getter fits its field to its width with
 * spaces, and toString concatenates them in field order. No field here defaults to zeros, unlike
 * the amount in table 01.
 */
package com.quamera.nofsdk.model;

import com.quamera.nofsdk.card.StringPadUtils;

/**
 * S126 Table 02: where the registration was made (data type, source, troubleshooting info,
 * latitude and longitude, device id / public IP).
 */
public class S126Table02 {

    private String dataType; // length = 1
    private String source; // length = 1
    private String troubleshootingInfo; // length = 64
    private String latitude; // length = 11
    private String longitude; // length = 11
    private String deviceId; // length = 15
    private String rfu; // length = 17

    /**
     * @param rfu null - fill with spaces
     */
    public S126Table02(String dataType, String source, String troubleshootingInfo, String latitude,
                       String longitude, String deviceId, String rfu) {
        // Only rfu gets a filler here; the other fields stay as passed and are widened or cut in
        // the getters.
        this.dataType = StringPadUtils.nullToEmpty(dataType);
        this.source = StringPadUtils.nullToEmpty(source);
        this.troubleshootingInfo = StringPadUtils.nullToEmpty(troubleshootingInfo);
        this.latitude = StringPadUtils.nullToEmpty(latitude);
        this.longitude = StringPadUtils.nullToEmpty(longitude);
        this.deviceId = StringPadUtils.nullToEmpty(deviceId);
        this.rfu = rfu == null ? StringPadUtils.repeatChar(' ', 17) : rfu;
    }

    public String getDataType() {
        return StringPadUtils.padOrTruncate(dataType, 1, ' ');
    }

    public String getSource() {
        return StringPadUtils.padOrTruncate(source, 1, ' ');
    }

    public String getTroubleshootingInfo() {
        // At 64 characters this is the widest field of the group.
        return StringPadUtils.padOrTruncate(troubleshootingInfo, 64, ' ');
    }

    public String getLatitude() {
        return StringPadUtils.padOrTruncate(latitude, 11, ' ');
    }

    public String getLongitude() {
        return StringPadUtils.padOrTruncate(longitude, 11, ' ');
    }

    public String getDeviceId() {
        return StringPadUtils.padOrTruncate(deviceId, 15, ' ');
    }

    public String getRfu() {
        return StringPadUtils.padOrTruncate(rfu, 17, ' ');
    }

    /**
     * Shows stored values before width fitting, without rfu.
     */
    public String toDebugString() {
        StringBuilder sb = new StringBuilder("S126Table02{");
        sb.append("dataType='").append(dataType).append('\'');
        sb.append(", source='").append(source).append('\'');
        sb.append(", troubleshootingInfo='").append(troubleshootingInfo).append('\'');
        sb.append(", latitude='").append(latitude).append('\'');
        sb.append(", longitude='").append(longitude).append('\'');
        sb.append(", deviceId='").append(deviceId).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Group string (120 bytes)
     */
    @Override
    public String toString() {
        // 1+1+64+11+11+15+17 = 120 characters, in this order.
        return getDataType() + getSource() + getTroubleshootingInfo() + getLatitude() + getLongitude()
                + getDeviceId() + getRfu();
    }

    /**
     * TLV format string
     */
    public String toTlvString() {
        // "02" is the table number and "120" the length of the group that follows.
        return "02120" + toString();
    }
}
