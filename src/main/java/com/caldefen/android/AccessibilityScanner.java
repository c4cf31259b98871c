/*
 * Lists the accessibility services installed on the device and drops three kinds: those whose
 * installer matches one set name, debuggable apps, and apps from whitelisted installers. It
 * returns one ConfigEntry per remaining package. Packages named in the enabled-services secure
 * setting are flagged as enabled, and when the result is not empty it is also sent as a JSON array
 * through the local broadcast manager. Text passed to system and JSON calls comes from decode,
 * which maps each input string through the static key table and IntMixer. Installer names come
 * from PackageManagerHolder, so the result depends on which package query is installed there.
 */
package com.caldefen.android;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import com.quamera.nofsdk.card.IntMixer;
import com.caldefen.android.internal.vguard.util.AppCompatUtil;
import com.caldefen.android.vguard.LocalBroadcastManager;
import com.caldefen.vos.vslogger.LogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccessibilityScanner implements DetectionSource {
    /**
     * Several expressions XOR an entry of this table with a constant to get loop bounds,
     * separators and array sizes, so changing an entry changes every value derived from it.
     */
    private static long[] keyTable = new long[6];
    static {
        keyTable[0] = 611770248L;
        keyTable[1] = 961008631L;
        keyTable[2] = 326161351L;
        keyTable[3] = 523285510L;
        keyTable[4] = 616026717L;
        keyTable[5] = 1508699880L;
    }

    private static final String EMPTY = "";
    private final Context context;

    public AccessibilityScanner(Context context2) {
        this.context = context2;
    }

    // Decodes an obfuscated string character by character
    public static String decode(String str) {
        // Each character is mixed with key-table values through IntMixer.mix, then XORed with its
        // index modulo a key-derived divisor, so the same character gives different output at
        // different positions. The start index and the loop step both come from key-table entries.
        // The body sets seed and inverted before the step expression first reads them.
        StringBuilder builder = new StringBuilder();
        long seed;
        int inverted;
        for (int index = (int) keyTable[2] ^ 0x1370d3c7; index < str.length(); index = index + ((int) seed ^ 0x2476df89)
                + ((int) seed ^ 0x2476df89) + (~((int) seed ^ 0x2476df89) | inverted) + (((int) seed ^ 0x2476df89) + index
                - (((int) seed ^ 0x2476df89) + index + ((int) seed ^ 0x2476df89) + (~((int) seed ^ 0x2476df89) | inverted)))) {
            char ch = str.charAt(index);
            long[] keys = keyTable;
            long first = keys[4];
            long second = keys[0];
            int notCh = ~ch;
            builder.append((char) (IntMixer.mix(ch + ((int) first ^ 0x24b7712c) + ((int) second ^ 0x2476df89),
                    ~((int) first ^ 0x24b7712c) | notCh, ((int) first ^ 0x24b7712c) + ch,
                    ((int) first ^ 0x24b7712c) + ch + ((int) second ^ 0x2476df89) + (~((int) first ^ 0x24b7712c) | notCh))
                    ^ index % ((int) keys[5] ^ 0x59ec1117)));
            seed = keyTable[0];
            inverted = ~index;
        }
        return builder.toString();
    }

    @Override
    public final List<ConfigEntry> scanAccessibilityServices() {
        Context context2 = this.context;
        // Keyed by package name, so a package exposing several accessibility services yields one
        // entry, the first one met.
        HashMap<String, ConfigEntry> hashMap = new HashMap<>();

        AppWhitelist whitelist = AppWhitelist.getInstance(context2);
        List<AccessibilityServiceInfo> installedAccessibilityServiceList = ((AccessibilityManager) context2.getSystemService(decode(""))).getInstalledAccessibilityServiceList();
        // Package names parsed from the secure setting; membership here sets the enabled flag of
        // each entry.
        HashSet<String> hashSet = new HashSet<>();
        String string = Settings.Secure.getString(context2.getContentResolver(), decode(""));
        if (string != null) {
            VosLogger.log(LogLevel.DEBUG,
                    ((0x2476DF89) ^ (int) keyTable[0]) != 0 ? (short) (0x3947d3f4 ^ (int) keyTable[1])
                            : (short) (0x1370d3c7 ^ (int) keyTable[2]),
                    decode(""), decode(""), decode(""), string, new Object[((int) keyTable[2] ^ 0x1370d3c7)]);
            // The setting holds flattened component names joined by a key-derived separator
            // character; entries that ComponentName cannot parse are skipped.
            TextUtils.SimpleStringSplitter simpleStringSplitter = new TextUtils.SimpleStringSplitter(
                    (char) (0x1F30B43C ^ (int) keyTable[3]));
            simpleStringSplitter.setString(string);
            while (simpleStringSplitter.hasNext()) {
                ComponentName unflattenFromString = ComponentName.unflattenFromString(simpleStringSplitter.next());
                if (unflattenFromString != null) {
                    hashSet.add(unflattenFromString.getPackageName());
                }
            }
        }
        new StringBuilder(decode(""));
        hashSet.toString();
        PackageQuery instance = PackageManagerHolder.getInstance();
        for (AccessibilityServiceInfo accessibilityServiceInfo : installedAccessibilityServiceList) {
            ServiceInfo serviceInfo = accessibilityServiceInfo.getResolveInfo().serviceInfo;
            String str = serviceInfo.packageName;
            if (!hashMap.containsKey(str)) {
                // With the disabled package query installed this is an empty string, so the first
                // branch is passed over and the debuggable and whitelist checks decide.
                String installerPackageName = instance.getInstallerPackageName(str);
                if (!TextUtils.isEmpty(installerPackageName)
                        && installerPackageName.equalsIgnoreCase(decode(""))) {
                    new StringBuilder(decode(""));
                    decode("");
                } else if (AppCompatUtil.isDebuggableApp(
                        serviceInfo.applicationInfo)
                        || AppWhitelist.isListed(installerPackageName,
                        AppWhitelist.ListType.INSTALLER, whitelist.entries)) {
                    new StringBuilder(decode(""));
                    decode("");
                } else {
                    // An installed service whose package is not in the parsed setting is still
                    // reported, only with the enabled flag false.
                    boolean contains = hashSet.contains(str);
                    String label = !contains ? decode("") : decode("");
                    ConfigEntry entry = new ConfigEntry(label, label, ConfigEntry.translate(label),
                            str, installerPackageName, Boolean.valueOf(contains));
                    new StringBuilder(decode(""));
                    decode("");
                    hashMap.put(str, entry);
                }
            }
        }
        // Built from the map's values, so the order is HashMap iteration order, not the order of
        // the installed list.
        ArrayList<ConfigEntry> arrayList = new ArrayList<>(hashMap.values());
        JSONArray jSONArray = new JSONArray();
        for (ConfigEntry next : arrayList) {
            // A JSONException drops only the entry being written; the other entries still go into
            // the array.
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put(decode(""), next.title);
                jSONObject.put(decode(""), next.extra);
                jSONObject.put(decode(""), next.enabled);
                jSONArray.put(jSONObject);
            } catch (JSONException e) {
            }
        }
        // No broadcast goes out when nothing was found, but the empty list is still returned.
        if (jSONArray.length() > 0) {
            Intent intent = new Intent(decode(""));
            intent.putExtra(decode(""), jSONArray.toString());
            LocalBroadcastManager.getInstance(context2).sendBroadcast(intent);
        }
        return arrayList;
    }
}
