/*
 * Configuration entry that adds a label and three sets of names to the base entry built by
 * ConfigEntry. The constructor copies each list into its own HashSet, so later changes to the
 * lists do not reach the policy. toString joins the parent text, the label and the three set sizes
 * with separators produced by decode, then interns the result.
 */
package com.caldefen.android;

import com.quamera.nofsdk.card.CharMixer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ThreatPolicy extends ConfigEntry {
    public String label;
    public Set<String> allowedNames;
    public Set<String> blockedNames;
    public Set<String> suspectNames;
    private static long[] Arrayhihi = new long[3];

    static {
        Arrayhihi[0] = 1349662461L;
        Arrayhihi[1] = 1749969412L;
        Arrayhihi[2] = 1440482644L;
    }

    public ThreatPolicy(String appType, String appID, String additionalAppID, String label, List<String> allowedNames, List<String> blockedNames, List<String> suspectNames) {
        super(appType, appID, additionalAppID);
        this.label = label;

        // Each set is sized from its list and then filled from it, so repeated names collapse. For
        // example, ["a", "a", "b"] gives a set of size 2, and toString reports 2. A null list
        // throws NullPointerException at size().
        this.allowedNames = new HashSet<>(allowedNames.size());
        this.allowedNames.addAll(allowedNames);

        this.blockedNames = new HashSet<>(blockedNames.size());
        this.blockedNames.addAll(blockedNames);

        this.suspectNames = new HashSet<>(suspectNames.size());
        this.suspectNames.addAll(suspectNames);
    }

    @Override
    public final String toString() {
        // intern() returns the pooled instance, so equal policy texts share one String object.
        return (super.toString() + decode("") + label + decode("") +
                allowedNames.size() + decode("") + blockedNames.size() +
                decode("") + suspectNames.size()).intern();
    }

    // Decodes an obfuscated string literal.
    public static String decode ( String input ) {
        StringBuilder output = new StringBuilder();
        // Unlike the decode methods in the dialog models, the start index here comes from a table
        // entry XORed with a constant rather than 0.
        for (int i = (int) Arrayhihi[0] ^ 0x507236fd; i < input.length(); i++) {
            char base64Char = input.charAt(i);
            // The key and offset are the same for every character and depend only on the static
            // table, which is set before any call can run.
            int key = (int) Arrayhihi[1] ^ 0x684e6da5;
            int offset = (int) Arrayhihi[2] ^ 0x55dc0555;
            int inverted = ~base64Char;
            // The int from CharMixer.mix is narrowed to char, keeping only its low 16 bits.
            output.append((char) CharMixer.mix(base64Char + key + offset, inverted | ~key, key + base64Char,
                    key + base64Char + offset + (~key | inverted)));
        }
        return output.toString();
    }

}
