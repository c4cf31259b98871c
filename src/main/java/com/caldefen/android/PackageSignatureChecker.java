/*
 * Reports at most one detection entry. It scans installed applications whose package name contains
 * a decoded text, compares the selected signature of each against two decoded reference texts, and
 * adds a ConfigEntry when the check returns true. Decoded strings, the loop start, the signature
 * index and both boolean results all come from the static key array, so editing keys changes every
 * one of them.
 */
package com.caldefen.android;

import android.content.pm.ApplicationInfo;
import android.content.pm.Signature;

import com.quamera.nofsdk.card.IntMixer;
import com.caldefen.android.vguard.VGException;

import java.util.ArrayList;
import java.util.List;

final class PackageSignatureChecker implements DetectionSource {
    // Keys used to derive the constants for string decoding and the checks below
    private static long[] keys = new long[]{485482062L, 1864369767L, 1636645718L, 1508680098L};
    public PackageSignatureChecker() {
    }

    // Decodes an obfuscated string literal
    public static String decode(String str) {
        StringBuilder sb = new StringBuilder();
        char[] charArray = str.toCharArray();
        // The start index and the per-character constants come from XORing key entries with fixed
        // values. Each output char mixes the input char through IntMixer.mix, then XORs it with
        // its position modulo another key-derived value.
        for (int i = (int) keys[0] ^ 0x1cefde4e; charArray.length > i; i++) {
            char c = charArray[i];
            int offset = (int) keys[2] ^ 0x618d0867;
            int step = (int) keys[1] ^ 0x6f200666;
            int inverted = ~c;
            sb.append((char) (IntMixer.mix(c + offset + step, ~offset | inverted, offset + c,
                    offset + c + step + (~offset | inverted)) ^ i % ((int) keys[3] ^ 0x59ec5e5d)));
        }
        return sb.toString();
    }

    // Returns true if a matching installed package is signed with an unexpected signature
    private static boolean hasForgedSignature() {
        for (ApplicationInfo applicationInfo : PackageManagerHolder.getInstance().getInstalledApplications(128)) {
            if (applicationInfo.packageName.contains(decode(""))) {
                try {
                    // A VGException from getSignatures is swallowed, so that package is skipped
                    // and the scan continues.
                    Signature[] signatures = PackageManagerHolder.getInstance().getSignatures(applicationInfo.packageName);
                    if (signatures != null && signatures.length > 0) {
                        String charsString = signatures[0x1cefde4e ^ (int) keys[0]].toCharsString();
                        if (!(decode("").equals(charsString) || decode("").equals(charsString))) {
                            // The scan stops at the first package whose signature matches neither
                            // reference text. The returned boolean is derived from a key, not
                            // written as a literal.
                            return ((0x6f200666 ^ (int) keys[1]) & 1) != 0;
                        }
                    }
                } catch (VGException e) {
                }
            }
        }
        // Reached when no package name matched or every compared signature equaled a reference
        // text.
        return (((int) keys[0] ^ 0x1cefde4e) & 1) != 0;
    }

    @Override
    public final List<ConfigEntry> getDetections() {
        // A fresh list is built on each call. It stays empty when the check is false.
        ArrayList<ConfigEntry> arrayList = new ArrayList<>();
        if (hasForgedSignature()) {
            arrayList.add(ConfigEntry.create(decode("")));
        }
        return arrayList;
    }
}
