/*
 * Gathers a device profile from android.os.Build constants, the secure settings store, display
 * metrics and a serial-number lookup into a Gson-mapped object serialized under the SerializedName
 * keys. collect is the only code that fills the fields: it reads each value once into a new
 * instance, so the snapshot never updates afterwards. Every string it needs, such as the settings
 * key, the service name, the resolution text and the reflective class and method names, passes
 * through decrypt, which reads the keys array, so the static block must run before any decode. The
 * serial is looked up reflectively first, and Build is used only after that search gives up.
 */
package com.caldefen.android;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.quamera.nofsdk.card.ArithmeticHelper;
import com.quamera.nofsdk.card.BitBlender;
import com.quamera.nofsdk.card.IntCombiner;
import com.quamera.nofsdk.card.IntMixer;
import com.caldefen.android.internal.vguard.util.Utility;

import display.AmountDisplay;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Method;

public final class DeviceInfo2 {
    /**
     * Shared constants: each integer used as an index, length, count or mask in this class is a
     * keys entry XORed with a literal, so changing an entry shifts every value derived from it.
     */
    private static long[] keys;

    static {
        DeviceInfo2.keys = new long[] { 1402536078L, 1704077389L, 1547118047L, 1240610538L, 943034422L, 1531540128L, 1401884090L };
        // This derives from the same expression that seeds the start index in decrypt and collect;
        // the flag is true only when that expression is nonzero.
        DeviceInfo2.useGetSerial = (((int)DeviceInfo2.keys[0] ^ 0x5399008E) != 0);
    }

    @SerializedName("android_id")
    private String androidId;
    @SerializedName("api_level")
    private String apiLevel;
    @SerializedName("board")
    private String board;
    @SerializedName("boot_loader")
    private String bootLoader;
    @SerializedName("brand")
    private String brand;
    @SerializedName("build_id")
    private String buildId;
    @SerializedName("build_time")
    private String buildTime;
    @SerializedName("finger_print")
    private String fingerprint;
    @SerializedName("hardware")
    private String hardware;
    @SerializedName("host")
    private String host;
    @SerializedName("manufacturer_of_device")
    private String manufacturerOfDevice;
    @SerializedName("model")
    private String model;
    @SerializedName("screen_density")
    private String screenDensity;
    @SerializedName("screen_resolution")
    private String screenResolution;
    @SerializedName("serial_no")
    private String serialNo;
    @SerializedName("user")
    private String user;
    /**
     * Public and non-final, so other code can change it after class initialization; collect reads
     * it on every call when choosing between Build.getSerial and Build.SERIAL.
     */
    public static boolean useGetSerial;

    /**
     * Decodes s one char per step: a register n seeded from keys[5] is shifted and refilled with a
     * feedback bit taken from four of its taps, then added to the character and passed with
     * derived terms to IntMixer.mix, whose result is truncated to a char.
     */
    public static String decrypt(final String s) {
        int n = (int)DeviceInfo2.keys[5] ^ 0x5B49BD4F;
        int i = (int)DeviceInfo2.keys[0] ^ 0x5399008E;
        final StringBuilder sb = new StringBuilder();
        while (i < s.length()) {
            // advance the 16-bit LFSR key stream
            final int feedback = n >> ((int)DeviceInfo2.keys[0] ^ 0x5399008E) ^ n >> (0x5C3725DD ^ (int)DeviceInfo2.keys[2]) ^ n >> (0x49F236E9 ^ (int)DeviceInfo2.keys[3]) ^ n >> 5;
            final int one = (int)DeviceInfo2.keys[1] ^ 0x6592284C;
            // The char cast keeps the register within 16 bits, so the feedback shifts always act
            // on a 16-bit value.
            n = (char)(n >> one | (char)(feedback & one) << ((int)DeviceInfo2.keys[6] ^ 0x538F0DB5));
            final char char1 = s.charAt(i);
            final int sum = char1 + n;
            final int notAnd = ~char1 | ~n;
            final int mixOne = (int)DeviceInfo2.keys[1] ^ 0x6592284C;
            sb.append((char)IntMixer.mix(sum, mixOne, notAnd, sum, mixOne + sum + notAnd));
            final int step = (int)DeviceInfo2.keys[1] ^ 0x6592284C;
            final int notI = ~i;
            // This reduces algebraically to i + step because the (~step | notI) term and the extra
            // step and i terms cancel; for example step 3 and i 5 give 5+3+3+(-2)+(8-9) = 8.
            i = i + step + step + (~step | notI) + (step + i - (step + i + step + (~step | notI)));
        }
        return sb.toString();
    }

    /**
     * Looks up a class and method by decoded names, calls the method with s as its only String
     * argument on the Class object as receiver, and casts the result to String.
     */
    private static String callReflectively(final String s) {
        try {
            final Class target = Class.forName(decrypt(""));
            final String methodName = decrypt("");
            final Class[] parameterTypes = new Class[(int)DeviceInfo2.keys[1] ^ 0x6592284C];
            parameterTypes[(int)DeviceInfo2.keys[0] ^ 0x5399008E] = String.class;
            final Method method = target.getMethod(methodName, parameterTypes);
            final Object[] args = new Object[(int)DeviceInfo2.keys[1] ^ 0x6592284C];
            args[(int)DeviceInfo2.keys[0] ^ 0x5399008E] = s;
            return (String)method.invoke(target, args);
        }
        catch (Exception ex) {
            new StringBuilder(decrypt(""));
            return decrypt("");
        }
    }

    public static DeviceInfo2 collect(final Context context) {
        // The settings key is decoded at runtime; the returned id may be null and is stored
        // unchanged.
        final String string = Settings.Secure.getString(context.getContentResolver(), decrypt(""));
        final DeviceInfo2 deviceInfo2 = new DeviceInfo2();
        deviceInfo2.model = Build.MODEL;
        deviceInfo2.board = Build.BOARD;
        deviceInfo2.bootLoader = Build.BOOTLOADER;
        deviceInfo2.brand = Build.BRAND;
        deviceInfo2.androidId = string;
        deviceInfo2.hardware = Build.HARDWARE;
        deviceInfo2.fingerprint = Build.FINGERPRINT;
        deviceInfo2.manufacturerOfDevice = Build.MANUFACTURER;
        deviceInfo2.host = Build.HOST;
        deviceInfo2.user = Build.USER;
        deviceInfo2.buildId = Build.ID;
        deviceInfo2.buildTime = Utility.formatTime(Build.TIME);
        // Stores the display density scale factor as text, not a dpi value.
        deviceInfo2.screenDensity = String.valueOf(context.getResources().getDisplayMetrics().density);
        final Display defaultDisplay = ((WindowManager)context.getSystemService(decrypt(""))).getDefaultDisplay();
        final Point point = new Point();
        // getRealSize reports the full panel size, so the values do not shrink when system bars
        // take up part of the screen.
        defaultDisplay.getRealSize(point);
        int x = point.y;
        int y = point.x;
        // The XOR swap puts the shorter side in x, so the stored resolution is independent of
        // orientation: a point of 1080 by 2400 read as x 2400 and y 1080 ends as x 1080 and y
        // 2400.
        if (x > y) {
            final int n = x ^ y;
            y = (x = y ^ n);
            x = (n ^ x);
        }
        deviceInfo2.screenResolution = new StringBuilder(decrypt("")).append(x).append(decrypt("")).append(y).append(decrypt("")).toString();
        deviceInfo2.apiLevel = String.valueOf(Build.VERSION.SDK_INT);
        // Holds the four arguments that are tried in turn with callReflectively, each decoded and
        // stored at a key-derived index.
        final String[] array = new String[4];
        array[(int)DeviceInfo2.keys[0] ^ 0x5399008E] = decrypt("");
        array[(int)DeviceInfo2.keys[1] ^ 0x6592284C] = decrypt("");
        array[(int)DeviceInfo2.keys[2] ^ 0x5C3725DD] = decrypt("");
        array[(int)DeviceInfo2.keys[3] ^ 0x49F236E9] = decrypt("");
        String serialNo;
        int i = (int)DeviceInfo2.keys[0] ^ 0x5399008E;
        while (true) {
            if (i >= 4) {
                // no reflective source gave a serial, fall back to the Build APIs
                if (Build.VERSION.SDK_INT >= (0x3835902C ^ (int)DeviceInfo2.keys[4]) && DeviceInfo2.useGetSerial) {
                    serialNo = Build.getSerial();
                } else {
                    serialNo = Build.SERIAL;
                }
                break;
            }
            // The first result that is neither null nor empty ends the search; an empty result,
            // including the value returned after a caught reflection failure, moves on to the next
            // index.
            serialNo = callReflectively(array[i]);
            if (!TextUtils.isEmpty(serialNo)) {
                break;
            }
            // obfuscated arithmetic that moves on to the next index
            final int one = (int)DeviceInfo2.keys[1] ^ 0x6592284C;
            final int notOne = ~one;
            final int notI = ~i;
            final int prev = i - 1;
            final int next = i + one;
            final int nextSum = next + one + (notOne | notI);
            final int nextBase = next - nextSum + nextSum;

            final int mixedA = IntMixer.mix(prev, one, notI, prev, prev + one + notI);
            final int foldedA = AmountDisplay.fold(next, nextSum, nextSum, one);
            final int mixedB = IntMixer.mix(prev, one, notI, prev, prev + one + notI);
            final int firstTerm = foldedA + (mixedB | notOne) + (nextBase - (nextBase + one + (mixedA | notOne)));

            final int mixedC = IntMixer.mix(prev, one, notI, prev, prev + one + notI);
            final int foldedB = AmountDisplay.fold(next, nextSum, nextSum, one);
            final int mixedD = IntMixer.mix(prev, one, notI, prev, prev + one + notI);
            final int mergedA = AmountDisplay.merge(foldedB, mixedD | notOne, nextBase - (nextBase + one + (mixedC | notOne)), one);
            final int combinedA = IntCombiner.combine(prev, one, notI, prev);
            final int computedA = ArithmeticHelper.compute(prev, one, notI, combinedA);
            final int shiftedA = IntMixer.mix(prev, one, notI, prev, prev + one + notI) + (computedA + one);
            final int combinedB = IntCombiner.combine(prev, one, notI, prev);
            final int computedB = ArithmeticHelper.compute(prev, one, notI, combinedB);
            final int combinedC = IntCombiner.combine(prev, one, notI, prev);
            final int computedC = ArithmeticHelper.compute(prev, one, notI, combinedC);
            final int blendedA = BitBlender.blend(computedC + one, IntMixer.mix(prev, one, notI, prev, prev + one + notI), computedB, shiftedA);
            final int leftPart = firstTerm - (mergedA + (blendedA | notOne));

            final int mixedE = IntMixer.mix(prev, one, notI, prev, prev + one + notI);
            final int foldedC = AmountDisplay.fold(next, nextSum, nextSum, one);
            final int mixedF = IntMixer.mix(prev, one, notI, prev, prev + one + notI);
            final int mergedB = AmountDisplay.merge(foldedC, mixedF | notOne, nextBase - (nextBase + one + (mixedE | notOne)), one);
            final int combinedD = IntCombiner.combine(prev, one, notI, prev);
            final int computedD = ArithmeticHelper.compute(prev, one, notI, combinedD);
            final int shiftedB = IntMixer.mix(prev, one, notI, prev, prev + one + notI) + (computedD + one);
            final int combinedE = IntCombiner.combine(prev, one, notI, prev);
            final int computedE = ArithmeticHelper.compute(prev, one, notI, combinedE);
            final int combinedF = IntCombiner.combine(prev, one, notI, prev);
            final int computedF = ArithmeticHelper.compute(prev, one, notI, combinedF);
            final int blendedB = BitBlender.blend(computedF + one, IntMixer.mix(prev, one, notI, prev, prev + one + notI), computedE, shiftedB);

            // Only the i >= 4 test ends the loop without a reflective result, so any change to
            // this expression must keep i a valid index of array until it reaches 4.
            i = mergedB + (notOne | blendedB) + leftPart;
        }
        deviceInfo2.serialNo = serialNo;
        return deviceInfo2;
    }
}
