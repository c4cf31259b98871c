/*
 * Reports a ConfigEntry when a particular input method is among the device's enabled ones. detect
 * reads the enabled input method list through a system service, checks each ID against a decoded
 * substring, and returns a list holding at most one entry. Its string literals are stored encoded
 * and passed through decode at each use, which relies on the static keys array being filled first.
 */
package com.caldefen.android;

import android.content.Context;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.quamera.nofsdk.card.BitMixer;

import java.util.ArrayList;
import java.util.List;

final class InputMethodDetector implements DetectionSource {
    private final Context context;

    private static long[] keys = new long[3];

    static {
        keys[0] = 438643465L;
        keys[1] = 539874845L;
        keys[2] = 933096318L;
    }

    public InputMethodDetector(Context context) {
        this.context = context;
    }

    // Decodes an obfuscated string literal.
    public static String decode(String input) {
        StringBuilder sb = new StringBuilder();

        // Each output character comes from one input character passed through BitMixer.mix, with
        // four operands built from that character and two key entries. Changing a key therefore
        // alters every decoded string in this class.
        for (int i = (int) keys[0] ^ 0x1a252b09; i < input.length(); i++) {
            char c = input.charAt(i);
            sb.append((char) BitMixer.mix(
                c + (((int) keys[2] ^ 0x379de811) + ((int) keys[1] ^ 0x202dd61c)),
                ~c | ~((int) keys[2] ^ 0x379de811),
                c + ((int) keys[2] ^ 0x379de811),
                c + ((int) keys[2] ^ 0x379de811)
                    + ((int) keys[1] ^ 0x202dd61c)
                    + (~c | ~((int) keys[2] ^ 0x379de811))
            ));
        }

        return sb.toString();
    }

    @Override
    public final List<ConfigEntry> detect() {
        ArrayList<ConfigEntry> list = new ArrayList<>();

        String target = decode("\u033c\u0300\u0309\u031b\u0324\u030a\u0316\u030d\u0300\u030e\u031d\u030b\u033f\u033d\u0320");
        List<InputMethodInfo> methods = ((InputMethodManager) this.context.getSystemService(decode("\u0306\u0301\u031f\u031a\u031b\u0330\u0302\u030a\u031b\u0307\u0300\u030b"))).getEnabledInputMethodList();

        int found = (int) keys[0] ^ 0x1a252b09;

        for (int i = (int) keys[0] ^ 0x1a252b09; i < methods.size(); i++) {
            InputMethodInfo method = methods.get(i);
            // This is a substring match, so any ID containing the target counts, and the loop
            // stops at the first hit.
            if (method.getId().contains(target)) {
                found = (int) keys[1] ^ 0x202dd61c;
                break;
            }
        }

        if (found != 0) {
            list.add(ConfigEntry.create(decode("\u033c\u0300\u0309\u031b\u0324\u030a\u0316\u030d\u0300\u030e\u031d\u030b\u033f\u031d\u0300\u032c\u0307\u030a\u030c\u0304")));
        }

        return list;
    }
}
