/*
 * Holds one configuration entry (key, fallback, category, title, extra and an enabled flag) and
 * the static tables used to create entries. Two tables are filled once at class load from strings
 * passed through unscrambleKey: knownKeys, an unmodifiable set, and lookup, a mutable map that
 * register can extend later. create answers from lookup for keys that are in lookup but not in
 * knownKeys, and otherwise reads three string fields of the matching object in AppState.config.
 * Equality and hashing both go through buildDisplay, so two entries match when their key plus
 * title (or category) match.
 */
package com.caldefen.android;

import android.text.TextUtils;

import com.quamera.nofsdk.card.BitMixer;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import common.AmountDisplay;

public class ConfigEntry {

    public boolean enabled;
    public String title, key, fallback, category, extra;

    private static long[] keys = new long[4];
    static {
        keys[0] = 827447684;
        keys[1] = 1364331757;
        keys[2] = 1132966425;
        keys[3] = 582307344;
    }

    /**
     * Built in the static block below and wrapped unmodifiable, so code using this public field
     * cannot add or remove keys.
     */
    public static final Set<String> knownKeys;
    static {
        Set<String> hashSet =
        new HashSet<>(9);
        String[] elements = {unscrambleKey(""), unscrambleKey(""), unscrambleKey(""), unscrambleKey(""), unscrambleKey(""), unscrambleKey(""), unscrambleKey(""), unscrambleKey(""), unscrambleKey("")};
        for (String e : elements) {
            Objects.requireNonNull(e);
            // Each decoded element must be non-null and distinct; a repeat makes add return false
            // and throws IllegalArgumentException during class initialization, so the class fails
            // to load.
            if (!hashSet.add(e))
                throw new IllegalArgumentException(AmountDisplay.concat(e, ""));
        }
        knownKeys = Collections.unmodifiableSet(hashSet);
    }

    /**
     * Maps a key to the value create uses as the category; it stays mutable because register adds
     * to it at run time, and a later put with the same key replaces the earlier value.
     */
    private static final Map<String, String> lookup;
    static {
        lookup = new HashMap<>();
        lookup.put(unscrambleKey(""), unscrambleKey(""));
        lookup.put(unscrambleKey(""), unscrambleKey(""));
        lookup.put(unscrambleKey(""), unscrambleKey(""));
        lookup.put(unscrambleKey(""), unscrambleKey(""));
        lookup.put(unscrambleKey(""), unscrambleKey(""));
        lookup.put(unscrambleKey(""), unscrambleKey(""));
        lookup.put(unscrambleKey(""), unscrambleKey(""));
        lookup.put(unscrambleKey(""), unscrambleKey(""));
        lookup.put(unscrambleKey(""), unscrambleKey(""));
        lookup.put(unscrambleKey(""), unscrambleKey(""));
        lookup.put(unscrambleKey(""), unscrambleKey(""));
        lookup.put(unscrambleKey(""), unscrambleKey(""));
        lookup.put(unscrambleKey(""), unscrambleKey(""));
        lookup.put(unscrambleKey(""), unscrambleKey(""));
        lookup.put(unscrambleKey(""), unscrambleKey(""));
    }

    // Decodes an obfuscated string.
    public static String unscrambleKey(String s) {
        String decrypted = "";
        long step;
        int notIndex;
        // step and notIndex are assigned at the end of the body, before the update expression
        // reads them, which satisfies Java's definite-assignment rule; the start index and every
        // constant come from XOR with keys, so changing keys changes every decoded string.
        for (int i = 0x3151D984 ^ (int) keys[0]; i < s.length(); i = i + ((int) step ^ 0x51520cec) + ((int) step ^ 0x51520cec) + (~((int) step ^ 0x51520cec) | notIndex) + (((int) step ^ 0x51520cec) + i - (((int) step ^ 0x51520cec) + i + ((int) step ^ 0x51520cec) + (~((int) step ^ 0x51520cec) | notIndex)))) {
            char c = s.charAt(i);
            // Each output char comes from the input char and key-derived constants, then is XORed
            // with the index modulo a key-derived value, so the same input char can decode
            // differently at different positions.
            decrypted += (char) (BitMixer.mix(c + (0x4387a394 ^ (int) keys[2]) + (0x51520cec ^ (int) keys[1]), ~(0x4387a394 ^ (int) keys[2]) | ~c, (0x4387a394 ^ (int) keys[2]) + c, (0x4387a394 ^ (int) keys[2]) + c + (0x51520cec ^ (int) keys[1]) + (~c | ~(0x4387a394 ^ (int) keys[2])))
                    ^ (i % (0x22b5b1ef ^ (int) keys[3])));
            step = keys[1];
            notIndex = ~i;
        }
        return decrypted;
    }

    public ConfigEntry(String setting, String key, String ref_key) {
        // Supplies a decoded title; the four-argument constructor then adds a null extra and a
        // false enabled flag.
        this(setting, key, ref_key, unscrambleKey(""));
    }

    public static String translate(String key) {
        // Returns null for a key that lookup does not hold.
        return lookup.get(key);
    }

    public static ConfigEntry create(String key) {
        // Returns null when key is null or AppState.config has not been set.
        if (key != null && AppState.config != null) {
            try {
                // Keys registered in lookup but absent from knownKeys skip the config entirely and
                // use key as both setting and fallback, with the lookup value as category.
                if (lookup.keySet().contains(key) && !knownKeys.contains(key))
                    return new ConfigEntry(key, key, lookup.get(key));
                // A missing config object or a missing field makes getJSONObject or getString
                // throw JSONException, which turns into a null result.
                JSONObject object = AppState.config.getJSONObject(key);
                String k = object.getString(unscrambleKey(""))
                        , cat = object.getString(unscrambleKey(""))
                        , fall = object.getString(unscrambleKey(""));
                // The three values fill setting, key and ref_key in that order, so the fallback
                // field receives cat and the category field receives fall.
                return new ConfigEntry(k, cat, fall);
            } catch (JSONException ex) {
                return null;
            }
        }
        return null;
    }

    public ConfigEntry(String setting, String key, String ref_key, String title) {
        this(setting, key, ref_key, title, null, false);
    }

    public static void register(String key, String fallback) {
        // A key added here that is not in knownKeys makes create return from lookup without
        // reading the config.
        lookup.put(key, fallback);
    }

    public static Set<String> lookupKeys() {
        // Returns HashMap's live key view, so later register calls show up in it and removing from
        // it removes map entries.
        return lookup.keySet();
    }

    /**
     * Parameter names differ from the fields they fill: setting goes to key, key goes to fallback,
     * ref_key goes to category. Unboxing bl throws NullPointerException if null is passed.
     */
    public ConfigEntry(String setting, String key, String ref_key, String title, String extra, Boolean bl) {
        this.title = title;
        this.key = setting;
        this.fallback = key;
        this.category = ref_key;
        this.extra = extra;
        this.enabled = bl;
    }

    public static String buildJson(String key, String title, String status, boolean enabled, String extra) {
        try {
            // Returns null when title is empty or equals a decoded string ignoring case, when no
            // field gets added, or when put throws JSONException.
            if (!TextUtils.isEmpty(title) && !unscrambleKey("").equalsIgnoreCase(title)) {
                JSONObject obj = new JSONObject();
                if (!TextUtils.isEmpty(status)) obj.put(unscrambleKey(""), status);
                // enabled is written only for the two keys compared here; for any other key it is
                // left out.
                if (unscrambleKey("").equals(key) || unscrambleKey("").equals(key)) obj.put(unscrambleKey(""), enabled);
                if (!TextUtils.isEmpty(extra)) obj.put(unscrambleKey(""), extra);
                // An object with no fields gives null instead of an empty JSON object.
                if (obj.length() > 0)
                    return obj.toString();
            }
        } catch (JSONException ex) {}
        return null;
    }

    /**
     * Concatenates key with title, or with category when title is empty or equals the decoded
     * string; with no separator, key "ab" with title "c" and key "a" with title "bc" both give
     * "abc" and so compare equal. A null key or category is appended as "null".
     */
    private String buildDisplay() {
        StringBuilder sb = new StringBuilder().append(key);
        if (!TextUtils.isEmpty(title) && !unscrambleKey("").equalsIgnoreCase(title))
            sb.append(title);
        else
            sb.append(category);
        return sb.toString();
    }

    public final String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof ConfigEntry) {
            ConfigEntry otherEntry = (ConfigEntry) other;
            // Identical references return early without building either display string.
            if (this == otherEntry) return (1364331756 ^ (int) keys[1]) != 0;
            String thisDisplay = buildDisplay(), thatDisplay = otherEntry.buildDisplay();
            return thisDisplay.equals(thatDisplay);
        }
        return (827447684 ^ (int) keys[0]) != 0;
    }

    @Override
    public int hashCode() {
        // Uses the same display string as equals, so entries that compare equal also hash equal.
        return buildDisplay().hashCode();
    }

    @Override
    public String toString() {
        // Joins all six fields between decoded separators; null fields appear as "null", and the
        // result is interned so equal texts share one pooled instance.
        StringBuilder sb = new StringBuilder(unscrambleKey(""));
        sb.append(key);
        sb.append(unscrambleKey(""));
        sb.append(fallback);
        sb.append(unscrambleKey(""));
        sb.append(category);
        sb.append(unscrambleKey(""));
        sb.append(title);
        sb.append(unscrambleKey(""));
        sb.append(extra);
        sb.append(unscrambleKey(""));
        sb.append(enabled);
        return sb.toString().intern();
    }
}
