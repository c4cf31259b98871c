/*
 * Converts a ThreatReport2 into the JSON shape used for one threat: an int active flag, display
 * info, a name, a type id and an additional-info string built by ConfigEntry.buildJson from the
 * report and the extra string argument. equals and hashCode look only at info, name and
 * threatTypeId, so entries that differ only in active or additionalInfo count as one element of a
 * Set such as ThreatContainer.threats. decrypt decodes the strings embedded in the class using
 * keys.
 */
package com.caldefen.android;

import com.quamera.nofsdk.card.BitBlender;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Description of a threat
 */
public final class ThreatInfo {
    private static long[] keys;

    static {
        ThreatInfo.keys = new long[] { 670605726L, 47675514L, 1599496864L, 2051492736L, 167714748L, 1423109522L };
    }
    @SerializedName("active")
    private int active;
    @SerializedName("additional_info")
    private String additionalInfo;
    @SerializedName("info")
    private String info;
    @SerializedName("name")
    private String name;
    @SerializedName("threat_type_id")
    private String threatTypeId;

    /**
     * A null report leaves every field at its default, with active 0 and the strings null; the
     * active values for true and false are both key-derived constants.
     */
    public ThreatInfo(final ThreatReport2 threatReport2, final String s) {
        if (threatReport2 != null) {
            int active;
            if (threatReport2.active) {
                active = ((int)ThreatInfo.keys[0] ^ 0x27F8A19F);
            }
            else {
                active = ((int)ThreatInfo.keys[1] ^ 0x2D7787A);
            }
            this.active = active;
            final String threatPackage = threatReport2.threatPackage;
            String info;
            // The package is compared case-insensitively with a decoded marker; on a match, info
            // comes from threatInfo, otherwise the package name itself becomes info.
            if (decrypt("").equalsIgnoreCase(threatPackage)) {
                info = threatReport2.threatInfo;
            }
            else {
                info = threatPackage;
            }
            this.info = info;
            this.name = threatReport2.threatName;
            this.threatTypeId = threatReport2.threatClass;
            this.additionalInfo = ConfigEntry.buildJson(this.threatTypeId, threatPackage, threatReport2.installSource, threatReport2.accessibilityEnabled, s);
        }
    }

    @Override
    public final boolean equals(final Object o) {
        boolean b;
        if (o != null && ThreatInfo.class == o.getClass() && Objects.equals(this.info, ((ThreatInfo)o).info) && Objects.equals(this.name, ((ThreatInfo)o).name) && Objects.equals(this.threatTypeId, ((ThreatInfo)o).threatTypeId)) {
            b = true;
        }
        else {
            b = false;
        }
        return b;
    }

    @Override
    public final int hashCode() {
        // The three fields are placed at key-derived positions and must stay the same fields that
        // equals compares, so that equal objects produce equal hashes.
        final Object[] array = new Object[3];
        array[(int)ThreatInfo.keys[1] ^ 0x2D7787A] = this.info;
        array[(int)ThreatInfo.keys[0] ^ 0x27F8A19F] = this.name;
        array[(int)ThreatInfo.keys[3] ^ 0x7A474B82] = this.threatTypeId;
        return Objects.hash(array);
    }

    /**
     * Each char is combined with a key through BitBlender.blend and then XORed with i modulo a
     * key-derived number, so the same input character decodes differently depending on its
     * position.
     */
    public static String decrypt(final String s) {
        int i = (int)ThreatInfo.keys[1] ^ 0x2D7787A;
        final StringBuilder sb = new StringBuilder();
        while (i < s.length()) {
            final char char1 = s.charAt(i);
            final int key = (int)ThreatInfo.keys[4] ^ 0x9FF31AC;
            final int one = (int)ThreatInfo.keys[0] ^ 0x27F8A19F;
            final int notChar = ~char1;
            sb.append((char)(BitBlender.blend(char1 + key + one, ~key | notChar, key + char1, key + char1 + one + (~key | notChar)) ^ i % (0x54D2126D ^ (int)ThreatInfo.keys[5])));
            final int step = (int)ThreatInfo.keys[0] ^ 0x27F8A19F;
            final int notI = ~i;
            // As in DeviceInfo2.decrypt, this reduces to i + step.
            i = i + step + step + (~step | notI) + (step + i - (step + i + step + (~step | notI)));
        }
        return sb.toString();
    }
}
