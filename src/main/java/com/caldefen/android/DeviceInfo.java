/*
 * Collects a one-time snapshot of device facts into Gson-annotated fields: build model and ABI,
 * total RAM, internal and secondary external storage sizes, screen diagonal and real resolution,
 * and a count of launchable non-system activities. Everything is computed in the constructor from
 * the passed Context. Byte counts go through formatSize, and every text constant comes from
 * decode, which maps each input char through CharMixer.mix keyed by the shared static keys array.
 * Class initialization runs the static block that fills keys before any instance field initializer
 * calls decode. The public static instance field is not assigned anywhere in this class.
 */
package com.caldefen.android;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.gson.annotations.SerializedName;
import com.quamera.nofsdk.card.CharMixer;
import com.caldefen.android.support.content.ContextCompat;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public final class DeviceInfo {

    // Masked constants; each entry is XOR-ed with a fixed value where it is used.
    private static long[] keys;
    @SerializedName("deviceModel")
    private String deviceModel = Build.MODEL;
    @SerializedName("deviceType")
    private String deviceType = decode("");
    @SerializedName("deviceArchitecture")
    private String deviceArchitecture = Build.CPU_ABI;
    @SerializedName("deviceProcessor")
    private String deviceProcessor = decode("");
    @SerializedName("deviceRAM")
    private String deviceRAM;
    @SerializedName("deviceInternalStorageTotalSpace")
    private String deviceInternalStorageTotalSpace;
    @SerializedName("deviceInternalStorageUsedSpace")
    private String deviceInternalStorageUsedSpace;
    @SerializedName("deviceInternalStorageAvailableSpace")
    private String deviceInternalStorageAvailableSpace;
    @SerializedName("deviceExternalStorageTotalSpace")
    private String deviceExternalStorageTotalSpace;
    @SerializedName("deviceExternalStorageAvailableSpace")
    private String deviceExternalStorageAvailableSpace;
    @SerializedName("deviceExternalStorageUsedSpace")
    private String deviceExternalStorageUsedSpace;
    @SerializedName("deviceScreenSize")
    private String deviceScreenSize;
    /**
     * Filled with the shorter and then the longer real pixel dimension as strings; both entries
     * stay null when no WindowManager is returned.
     */
    @SerializedName("deviceScreenResolution")
    private String[] deviceScreenResolution;
    /**
     * Counts matching activities rather than distinct packages, so an app with two activities
     * matching the query adds two.
     */
    @SerializedName("numberOfInstalledApps")
    private int numberOfInstalledApps;
    /**
     * Taken from a decoded constant in the constructor, not measured from usage data.
     */
    @SerializedName("frequencyOfAppUsage")
    private String frequencyOfAppUsage;

    public static DeviceInfo instance;

    static {
        long[] lArray = new long[6];
        lArray[0] = 407859751L;
        lArray[1] = 604617766L;
        lArray[2] = 1787020173L;
        lArray[3] = 523068215L;
        lArray[4] = 798195458L;
        lArray[5] = 2142144255L;
        keys = lArray;
    }

    public DeviceInfo(Context applicationContext) {
        // getSystemService may return null; memoryInfo is then never filled, and formatSize
        // receives its initial totalMem instead of a real figure.
        ActivityManager activityManager = (ActivityManager) applicationContext.getSystemService(decode(""));
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo);
        }
        this.deviceRAM = formatSize(memoryInfo.totalMem);
        File dataDirectory = Environment.getDataDirectory();
        // Total internal bytes are block count times block size; for example, 1,000,000 blocks of
        // 4,096 bytes give 4,096,000,000 bytes, which formatSize reports in its gigabyte branch as
        // about 3.81.
        StatFs totalStatFs = new StatFs(dataDirectory.getPath());
        long totalBlockSize = totalStatFs.getBlockSizeLong();
        this.deviceInternalStorageTotalSpace = formatSize(totalStatFs.getBlockCountLong() * totalBlockSize);
        // Each of the three internal figures reads a fresh StatFs, so free space can change
        // between reads, and used plus available need not equal total exactly.
        File usedDataDirectory = Environment.getDataDirectory();
        StatFs usedStatFs = new StatFs(usedDataDirectory.getPath());
        long usedBlockSize = usedStatFs.getBlockSizeLong();
        long usedAvailableBlocks = usedStatFs.getAvailableBlocksLong();
        // Used space is all blocks minus the blocks available to apps, times block size, so blocks
        // reserved for the system count as used.
        this.deviceInternalStorageUsedSpace = formatSize((usedStatFs.getBlockCountLong() - usedAvailableBlocks) * usedBlockSize);
        File availableDataDirectory = Environment.getDataDirectory();
        StatFs availableStatFs = new StatFs(availableDataDirectory.getPath());
        long availableBlockSize = availableStatFs.getBlockSizeLong();
        this.deviceInternalStorageAvailableSpace = formatSize(availableStatFs.getAvailableBlocksLong() * availableBlockSize);
        // The helper returns either computed sizes or decoded fallbacks; the length test decides
        // whether its entries are copied by masked index or the fields get decoded constants.
        String[] stringArray = this.getExternalStorageStats(applicationContext);
        int n = stringArray.length;
        if (n == (0x184f7224 ^ (int) keys[0])) {
            this.deviceExternalStorageTotalSpace = stringArray[(int) keys[1] ^ 0x2409bc26];
            this.deviceExternalStorageAvailableSpace = stringArray[(int) keys[2] ^ 0x6a83c38c];
            this.deviceExternalStorageUsedSpace = stringArray[(int) keys[3] ^ 0x1f2d6335];
        } else {
            this.deviceExternalStorageTotalSpace = decode("");
            this.deviceExternalStorageUsedSpace = decode("");
            this.deviceExternalStorageAvailableSpace = decode("");
        }
        this.deviceScreenSize = formatScreenDiagonal(applicationContext);
        // Allocated before the WindowManager lookup, so the field is never null even when the
        // display cannot be read.
        String[] resolution = new String[(int) keys[3] ^ 0x1f2d6335];
        WindowManager windowManager = (WindowManager) applicationContext.getSystemService(decode(""));
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            // getRealSize reports the full panel including system bars, unlike the getMetrics
            // values used elsewhere.
            display.getRealSize(point);
            // Example: a portrait 1080×2400 panel gives shorter 2400 and longer 1080, so the swap
            // below turns them into 1080 and 2400; a landscape 2400×1080 panel needs no swap.
            int shorter = point.y;
            int longer = point.x;
            // Report the smaller dimension first.
            if (shorter > longer) {
                int swap = longer;
                longer = shorter;
                shorter = swap;
            }
            resolution[(int) keys[1] ^ 0x2409bc26] = shorter + decode("");
            resolution[(int) keys[2] ^ 0x6a83c38c] = longer + decode("");
        }
        this.deviceScreenResolution = resolution;
        this.numberOfInstalledApps = this.listUserAppPackages().size();
        this.frequencyOfAppUsage = decode("");
    }

    /**
     * Each char c is combined with the masked keys[5] offset and keys[2] unit, then passed with
     * three derived ints to CharMixer.mix, whose result is cast back to char and appended. step
     * and inverted are assigned at the end of each pass, before the loop update runs, so the index
     * advance depends on keys[2] and the current index.
     */
    public static String decode(String string2) {
        StringBuilder stringBuilder = new StringBuilder();
        long step;
        int inverted;
        for (int index = (int) keys[1] ^ 0x2409bc26; index < string2.length(); index = index + ((int) step ^ 0x6a83c38c)
                + ((int) step ^ 0x6a83c38c) + (~((int) step ^ 0x6a83c38c) | inverted) + (((int) step ^ 0x6a83c38c) + index
                - (((int) step ^ 0x6a83c38c) + index + ((int) step ^ 0x6a83c38c) + (~((int) step ^ 0x6a83c38c) | inverted)))) {
            char c = string2.charAt(index);
            long offsetKey = keys[5];
            long unitKey = keys[2];
            int notC = ~c;
            stringBuilder.append((char) CharMixer.mix(c + ((int) offsetKey ^ 0x7fae2830) + ((int) unitKey ^ 0x6a83c38c),
                    notC | ~((int) offsetKey ^ 0x7fae2830), ((int) offsetKey ^ 0x7fae2830) + c,
                    ((int) offsetKey ^ 0x7fae2830) + c + ((int) unitKey ^ 0x6a83c38c) + (~((int) offsetKey ^ 0x7fae2830) | notC)));
            step = keys[2];
            inverted = ~index;
        }
        return stringBuilder.toString();
    }

    /**
     * Prepares a fallback array of decoded constants and replaces it only when
     * getExternalFilesDirs returns exactly the masked number of directories and the chosen
     * secondary one exists. An entry can be null for an unavailable volume; the
     * NullPointerException from exists() is then caught and printed, and the fallback is returned,
     * as with any other exception.
     */
    private String[] getExternalStorageStats(Context context) {
        String[] stringArray = new String[(int) keys[0] ^ 0x184f7224];
        stringArray[(int) keys[1] ^ 0x2409bc26] = decode("");
        stringArray[(int) keys[2] ^ 0x6a83c38c] = decode("");
        stringArray[(int) keys[3] ^ 0x1f2d6335] = decode("");
        try {
            File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null);
            if (externalFilesDirs.length == ((int) keys[3] ^ 0x1f2d6335)) {
                File secondaryDir = externalFilesDirs[(int) keys[2] ^ 0x6a83c38c];
                if (secondaryDir.exists()) {
                    StatFs statFs = new StatFs(secondaryDir.getPath());
                    long blockSize = statFs.getBlockSizeLong();
                    long blockCount = statFs.getBlockCountLong();
                    long availableBlocks = statFs.getAvailableBlocksLong();
                    String[] result = new String[(int) keys[0] ^ 0x184f7224];
                    result[(int) keys[1] ^ 0x2409bc26] = formatSize(blockCount * blockSize);
                    result[(int) keys[2] ^ 0x6a83c38c] = formatSize(availableBlocks * blockSize);
                    long usedIndexKey = keys[3];
                    long negatedAvailable = -availableBlocks;
                    // Used blocks: blockCount - availableBlocks.
                    result[(int) usedIndexKey ^ 0x1f2d6335] = formatSize(((usedIndexKey ^ 0x1f2d6335L) * (negatedAvailable & blockCount)
                            + (blockCount ^ negatedAvailable)) * blockSize);
                    return result;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return stringArray;
    }

    /**
     * Zero returns the decoded fallback instead of a size. Otherwise, strict greater-than tests
     * pick the largest 1024-based unit above one: 1,536 bytes gives 1.5 kilobytes, while exactly
     * 1,024 bytes fails kb > 1.0 and is formatted as 1024 in the byte branch. Negative input fails
     * every test and also lands in the byte branch.
     */
    private static String formatSize(long bytes) {
        String empty = decode("");
        if (bytes != 0L) {
            double b = bytes;
            double kb = b / 1024.0;
            double mb = kb / 1024.0;
            double gb = mb / 1024.0;
            double tb = gb / 1024.0;
            NumberFormat format = new DecimalFormat(decode(""));
            if (tb > 1.0) {
                return format.format(tb).concat(decode(""));
            }
            if (gb > 1.0) {
                return format.format(gb).concat(decode(""));
            }
            if (mb > 1.0) {
                return format.format(mb).concat(decode(""));
            }
            if (kb > 1.0) {
                return format.format(kb).concat(decode(""));
            }
            return format.format(b).concat(decode(""));
        }
        return empty;
    }

    /**
     * Returns the diagonal in inches from pixel size and the display's x and y dpi, formatted with
     * a decoded pattern, or a decoded fallback when no WindowManager is available. Example: 1080
     * by 2400 pixels at 400 dpi on both axes gives 2.7² + 6² = 43.29, whose square root is about
     * 6.58.
     */
    private static String formatScreenDiagonal(Context size) {
        WindowManager windowManager = (WindowManager) size.getSystemService(decode(""));
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            // These getMetrics sizes are the fallback; a successful reflective call below
            // overwrites them with the Point it fills.
            int n = displayMetrics.widthPixels;
            int n2 = displayMetrics.heightPixels;
            try {
                Point point = new Point();
                Class<Display> displayClass = Display.class;
                String methodName = decode("");
                Class<?>[] parameterTypes = new Class<?>[(int) keys[2] ^ 0x6a83c38c];
                parameterTypes[(int) keys[1] ^ 0x2409bc26] = Point.class;
                // getMethod needs an exact public match for the decoded name and the parameter
                // array built above; NoSuchMethodException or any invoke failure lands in the
                // empty catch.
                Method method = displayClass.getMethod(methodName, parameterTypes);
                Object[] objectArray = new Object[(int) keys[2] ^ 0x6a83c38c];
                objectArray[(int) keys[1] ^ 0x2409bc26] = point;
                method.invoke(display, objectArray);
                n = point.x;
                n2 = point.y;
            } catch (Exception exception) {
                // Keep the metrics-based size when the reflective lookup fails.
            }
            DisplayMetrics densityMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(densityMetrics);
            // The ints are divided by float dpi values, so the division is floating point and
            // fractional inches are kept.
            double d = Math.pow(n / densityMetrics.xdpi, 2.0);
            double d2 = Math.pow(n2 / densityMetrics.ydpi, 2.0);
            String format = decode("");
            Object[] objectArray = new Object[0x6a83c38c ^ (int) keys[2]];
            objectArray[(int) keys[1] ^ 0x2409bc26] = Math.sqrt(d + d2);
            return String.format(format, objectArray);
        }
        return decode("");
    }

    /**
     * Queries activities matching an intent built from a decoded action, a decoded category and
     * masked flags, through the PackageManager from PackageManagerHolder. It keeps the package
     * name of each result whose ApplicationInfo flags lack the masked bit. Results come one per
     * activity, so a package with several matching activities appears several times, and nothing
     * deduplicates the list.
     */
    private List<String> listUserAppPackages() {
        ArrayList<String> packages = new ArrayList<>();
        try {
            Intent intent = new Intent(decode(""), null);
            intent.addCategory(decode(""));
            intent.setFlags((int) keys[4] ^ 0x3fb37f02);
            for (ResolveInfo resolveInfo : PackageManagerHolder.getInstance().queryIntentActivities(intent, (int) keys[1] ^ 0x2409bc26)) {
                ApplicationInfo applicationInfo = resolveInfo.activityInfo.applicationInfo;
                int flags = applicationInfo.flags;
                long systemFlagKey = keys[2];
                // Only apps without the system flag are counted.
                if (((flags & ((int) systemFlagKey ^ 0x6a83c38c)) != 0 ? (int) systemFlagKey ^ 0x6a83c38c : (int) keys[1] ^ 0x2409bc26) == 0) {
                    packages.add(applicationInfo.packageName);
                }
            }
        } catch (Exception exception) {
            // Packages collected so far are returned.
        }
        return packages;
    }
}
