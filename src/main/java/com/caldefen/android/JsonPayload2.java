/*
 * Holds a token and a signature and serializes them as a JSON object whose key names come from
 * decode, which maps each char through CharMixer.mix keyed by this class's keys array.
 */
package com.caldefen.android;

import com.quamera.nofsdk.card.CharMixer;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonPayload2 {

    private static long[] keys;
    public String token;
    public String signature;

    static {
        long[] lArray = new long[3];
        lArray[0] = 1743585631L;
        lArray[1] = 1237638474L;
        lArray[2] = 1424522883L;
        keys = lArray;
    }

    public static String decode(String string2) {
        StringBuilder stringBuilder = new StringBuilder();
        long step;
        int inverted;
        for (int index = (int) keys[0] ^ 0x67ed015f; index < string2.length(); index = index + ((int) step ^ 0x54e87e82)
                + ((int) step ^ 0x54e87e82) + (~((int) step ^ 0x54e87e82) | inverted) + (((int) step ^ 0x54e87e82) + index
                - (((int) step ^ 0x54e87e82) + index + ((int) step ^ 0x54e87e82) + (~((int) step ^ 0x54e87e82) | inverted)))) {
            char c = string2.charAt(index);
            long offsetKey = keys[1];
            long unitKey = keys[2];
            int notC = ~c;
            stringBuilder.append((char) CharMixer.mix(c + ((int) offsetKey ^ 0x49c4b122) + ((int) unitKey ^ 0x54e87e82),
                    notC | ~((int) offsetKey ^ 0x49c4b122), ((int) offsetKey ^ 0x49c4b122) + c,
                    ((int) offsetKey ^ 0x49c4b122) + c + ((int) unitKey ^ 0x54e87e82) + (~((int) offsetKey ^ 0x49c4b122) | notC)));
            step = keys[2];
            inverted = ~index;
        }
        return stringBuilder.toString();
    }

    public final String toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            // Android's JSONObject.put removes the name when the value is null, so an unset token
            // or signature is simply absent from the output.
            jSONObject.put(decode(""), this.token);
            jSONObject.put(decode(""), this.signature);
        }
        catch (JSONException jSONException) {
            // A JSONException is only printed; the method still returns the JSON text of whatever
            // was stored before it.
            jSONException.printStackTrace();
        }
        return jSONObject.toString();
    }
}
