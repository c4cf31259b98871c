package com.caldefen.android;

import com.quamera.nofsdk.card.BitMixer;
import com.caldefen.android.internal.vguard.engine.BasicThreatInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a list of BasicThreatInfo into a JSONArray with one three-field object for each entry
 * whose threat class is listed in ConfigEntry.knownKeys. Field names come from decode. It extends
 * JSONObject, but its behaviour is in the static methods.
 */
public final class ThreatJsonConverter extends JSONObject {
    private static final long[] xorKeys;

    static {
        long[] keys = new long[4];
        keys[0] = 1373562697L;
        keys[1] = 1090872897L;
        keys[2] = 1203308371L;
        keys[3] = 1615471357L;
        xorKeys = keys;
    }

    public static JSONArray toJsonArray(List<BasicThreatInfo> list) throws JSONException {
        JSONArray array = new JSONArray();
        for (BasicThreatInfo basicThreatInfo : list) {
            // Entries whose class is not a known key are skipped, so the array can be shorter than
            // the list; an empty list gives an empty array.
            if (ConfigEntry.knownKeys.contains(basicThreatInfo.getThreatClass())) {
                JSONObject object = new JSONObject();
                object.put(decode(""), basicThreatInfo.getThreatClass());
                String threatPackage = basicThreatInfo.getThreatPackage();
                // When the package equals the decoded value, ignoring case, the threat info is
                // written in its place; a null package throws NullPointerException here.
                if (threatPackage.equalsIgnoreCase(decode(""))) {
                    threatPackage = basicThreatInfo.getThreatInfo();
                }
                object.put(decode(""), threatPackage);
                object.put(decode(""), basicThreatInfo.getThreatName());
                array.put(object);
            }
        }
        return array;
    }

    // Decodes an obfuscated string constant.
    public static String decode(String str) {
        StringBuilder builder = new StringBuilder();
        // The start index is keys[0] XORed with the literal in i2; characters before it produce no
        // output.
        int i = (int) xorKeys[0];
        int i2 = 0x51dee749;
        int i3 = i ^ i2;
        while (i3 < str.length()) {
            // Each character is mixed through BitMixer.combine with offsets from keys[1] and
            // keys[2], then XORed with its index modulo a keys[3]-derived divisor.
            builder.append((char) (BitMixer.combine(str.charAt(i3) + (0x4105d51e ^ ((int) xorKeys[1])) + (0x47b90752 ^ ((int) xorKeys[2])), ~(0x4105d51e ^ ((int) xorKeys[1])) | (~str.charAt(i3)), (0x4105d51e ^ ((int) xorKeys[1])) + str.charAt(i3), ((0x4105d51e ^ ((int) xorKeys[1])) + str.charAt(i3)) + (0x47b90752 ^ ((int) xorKeys[2])) + (~(0x4105d51e ^ ((int) xorKeys[1])) | (~str.charAt(i3)))) ^ (i3 % (0x604add02 ^ ((int) xorKeys[3])))));
            i3++;
        }
        return builder.toString();
    }
}
