/*
 * Classifies whether the app is running inside a virtual space and reports the outcome as at most
 * one ConfigEntry. getVirtualSpaces checks the files-directory path prefix, the uid prefix from
 * Utility.getUID, whether the app's uid matches Utility's effective uid, and whether the data
 * directory fits a pattern. From these it picks SYSTEM_BASED, APP_BASED or NONE. If the result is
 * still NONE and PackageManagerHolder is enabled, it looks for another launchable package sharing
 * the app's uid. The chosen entry is stored in the static cachedSpaces, which getCachedSpaces
 * returns without recomputing, and decrypt supplies every compared string from a key stream over
 * the static keys.
 */
package com.caldefen.android;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;

import com.quamera.nofsdk.card.IntMixer;
import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.vguard.VGException;
import com.caldefen.android.vguard.model.VGVirtualSpaceType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VirtualSpaceDetector implements DetectionSource {
    private static final String EMPTY = "";
    /**
     * Cleared at the start of each getVirtualSpaces call and set only when an entry is produced,
     * so it reflects only the most recent call.
     */
    private static ConfigEntry cachedSpaces;
    private static long[] keys = new long[6];
    private final Context context;

    public static String decrypt(String text) {
        // state seeds a 16-bit key stream from keys[2]. It carries over between characters, so
        // each output char depends on its position in the text.
        int state = (int) VirtualSpaceDetector.keys[2] ^ 0x57a8d340;
        StringBuilder builder = new StringBuilder();
        long step;
        int inverted;
        // The update reduces to i + ((int) step ^ 0xfdfb8de) once the ~ terms cancel, so the
        // stride comes only from keys[1] and the start index from keys[0].
        for (int i = (int) VirtualSpaceDetector.keys[0] ^ 0x4e0b0501; i < text.length(); i = i + ((int) step ^ 0xfdfb8de)
                + ((int) step ^ 0xfdfb8de) + (~((int) step ^ 0xfdfb8de) | inverted) + (((int) step ^ 0xfdfb8de) + i
                - (((int) step ^ 0xfdfb8de) + i + ((int) step ^ 0xfdfb8de) + (~((int) step ^ 0xfdfb8de) | inverted)))) {
            long[] keys = VirtualSpaceDetector.keys;
            // advance the 16-bit shift register that produces the key stream
            int feedback = state >> ((int) keys[0] ^ 0x4e0b0501) ^ state >> (0x65eac67a ^ (int) keys[3]) ^ state >> (0x733faed0 ^ (int) keys[4])
                    ^ state >> 5;
            long key1 = keys[1];
            // The (char) cast keeps state within 16 bits. The new state is the old one shifted
            // right, with the masked feedback placed at a position derived from keys[5].
            state = (char) (state >> ((int) key1 ^ 0xfdfb8de) | (char) (feedback & ((int) key1 ^ 0xfdfb8de)) << ((int) keys[5] ^ 0x6b0d269a));
            char c = text.charAt(i);
            int sum = c + state;
            long mixKey = VirtualSpaceDetector.keys[1];
            int notBoth = ~c | ~state;
            // Each output char is IntMixer.mix over the char-plus-state sum, a keys[1]-derived
            // term and ~c | ~state, truncated to 16 bits.
            builder.append((char) IntMixer.mix(sum, (int) mixKey ^ 0xfdfb8de, notBoth, sum, ((int) mixKey ^ 0xfdfb8de) + sum + notBoth));
            step = VirtualSpaceDetector.keys[1];
            inverted = ~i;
        }
        return builder.toString();
    }

    static {
        keys[0] = 1309345025L;
        keys[1] = 266320095L;
        keys[2] = 1470659777L;
        keys[3] = 1709885048L;
        keys[4] = 1933553363L;
        keys[5] = 1796023957L;
    }

    public VirtualSpaceDetector(Context context) {
        // Holding the application context rather than the caller's keeps this object from pinning
        // an Activity.
        this.context = context.getApplicationContext();
    }

    private static Boolean isDataDirAbnormal(Context context) {
        String packageName = context.getPackageName();
        try {
            // If the lookup throws VGException or returns null, packageName keeps the package name
            // itself, so the pattern is matched against that instead of the data directory.
            ApplicationInfo info = PackageManagerHolder.getInstance().getApplicationInfo(packageName, (int) keys[0] ^ 0x4e0b0501);
            if (info != null) {
                packageName = info.dataDir;
            }
            new StringBuilder(decrypt(""));
            File filesDir = context.getFilesDir();
            new StringBuilder(decrypt(""));
            filesDir.toString();
        } catch (VGException e) {
        }
        // String.matches requires the whole string to fit the decrypted regular expression, not
        // just a substring of it.
        return packageName.matches(decrypt(""));
    }

    @Override
    public final List<ConfigEntry> getVirtualSpaces() {
        ConfigEntry virtualSpaceConfigEntry;
        List<ConfigEntry> virtualSpaces = new ArrayList<>();
        // Reset before any check, so a call that ends in NONE leaves getCachedSpaces empty.
        cachedSpaces = null;
        ApplicationInfo info;
        try {
            info = PackageManagerHolder.getInstance().getApplicationInfo(this.context.getPackageName(), (int) keys[0] ^ 0x4e0b0501);
        } catch (VGException e) {
            e.getMessage();
            info = null;
        }
        // getExternalFilesDir returns null when shared storage is unavailable, in which case the
        // internal files directory is used.
        File filesDir = this.context.getExternalFilesDir(null);
        if (filesDir == null) {
            filesDir = this.context.getFilesDir();
            new StringBuilder(decrypt(""));
            String state = Environment.getExternalStorageState();
            decrypt("").equals(state);
            new StringBuilder(decrypt(""));
            String state2 = Environment.getExternalStorageState();
            if (!decrypt("").equals(state2) && !decrypt("").equals(state2)) {
                long key = keys[0];
            } else {
                long key = keys[1];
            }
        }
        VGVirtualSpaceType sandboxType;
        // filesDir is still null here only if getFilesDir also returned null. NONE is then chosen
        // without any uid checks.
        if (filesDir == null) {
            sandboxType = VGVirtualSpaceType.NONE;
        } else {
            String filesDirPath = filesDir.getAbsolutePath();
            new StringBuilder(decrypt(""));
            // appStorageFlag is a keys[0]-derived value when the path lacks the first prefix, and
            // otherwise 1 or 0 depending on the second prefix. Only the value 0 matters below,
            // where it forces SYSTEM_BASED.
            int appStorageFlag = !filesDirPath.startsWith(decrypt(""))
                    ? (int) keys[0] ^ 0x4e0b0501
                    : filesDirPath.startsWith(decrypt(""))
                    ? 1 : 0;
            new StringBuilder(decrypt(""));
            describeCurrentProcess(this.context);
            new StringBuilder(decrypt(""));
            int appUid = info != null ? info.uid : -1;
            new StringBuilder(decrypt(""));
            String effectiveUid = Utility.getEffectiveUID();
            new StringBuilder(decrypt(""));
            // True when the ApplicationInfo uid, as a decimal string, equals Utility's effective
            // uid. A failed lookup compares as "-1".
            boolean isAppProcessPiebald = String.valueOf(appUid).equals(effectiveUid);
            new StringBuilder(decrypt(""));
            boolean isDataDirAbnormalResult = isDataDirAbnormal(this.context);
            new StringBuilder(decrypt(""));
            String currentUid = Utility.getUID();
            new StringBuilder(decrypt(""));
            boolean uidHasPrefix = currentUid.startsWith(decrypt(""));
            new StringBuilder(decrypt(""));
            // Order matters. A missing uid prefix or a zero storage flag yields SYSTEM_BASED
            // before the app checks run. APP_BASED needs PackageManagerHolder enabled plus either
            // a uid mismatch or a data directory that fits the pattern.
            if (!uidHasPrefix || appStorageFlag == 0) {
                sandboxType = VGVirtualSpaceType.SYSTEM_BASED;
            } else if (PackageManagerHolder.isEnabled() && (!isAppProcessPiebald || isDataDirAbnormalResult)) {
                sandboxType = VGVirtualSpaceType.APP_BASED;
            } else {
                sandboxType = VGVirtualSpaceType.NONE;
            }
        }
        // This is a second chance for APP_BASED: it collects the packages of activities resolved
        // for the decrypted action and category. If info is null, the uid searched for is -1.
        if (PackageManagerHolder.isEnabled() && sandboxType == VGVirtualSpaceType.NONE) {
            PackageQuery pm = PackageManagerHolder.getInstance();
            int uid = -1;
            if (info != null) {
                uid = info.uid;
            }
            List<String> installedApps = new ArrayList<>();
            Intent mainIntent = new Intent(decrypt(""), null);
            mainIntent.addCategory(decrypt(""));
            for (ResolveInfo app : pm.queryIntentActivities(mainIntent, 0x4e0b0501 ^ (int) keys[0])) {
                installedApps.add(app.activityInfo.packageName);
            }
            // findMatchingApp skips this app's own package, so a non-null result means another
            // resolved package shares this uid.
            if (findMatchingApp(uid, pm, installedApps) != null) {
                sandboxType = VGVirtualSpaceType.APP_BASED;
            } else {
                sandboxType = VGVirtualSpaceType.NONE;
            }
        }
        if (sandboxType == VGVirtualSpaceType.APP_BASED) {
            // Both branches build the entry from decrypted strings, one of them passed through
            // ConfigEntry.translate. NONE produces no entry, so the returned list stays empty.
            virtualSpaceConfigEntry = new ConfigEntry(decrypt(""), decrypt(""), ConfigEntry.translate(decrypt("")), decrypt(""));
        } else if (sandboxType == VGVirtualSpaceType.SYSTEM_BASED) {
            virtualSpaceConfigEntry = new ConfigEntry(decrypt(""), decrypt(""), ConfigEntry.translate(decrypt("")), decrypt(""));
        } else {
            virtualSpaceConfigEntry = null;
        }
        if (virtualSpaceConfigEntry != null) {
            virtualSpaces.add(virtualSpaceConfigEntry);
            cachedSpaces = virtualSpaceConfigEntry;
        }
        return virtualSpaces;
    }

    /**
     * Returns the entry from the last getVirtualSpaces call without rerunning detection. The list
     * is empty before any call or after a NONE result, and Collections.singletonList gives an
     * immutable one-element list.
     */
    public static List<ConfigEntry> getCachedSpaces() {
        ConfigEntry cached = cachedSpaces;
        if (cached == null) {
            return Collections.emptyList();
        }
        return Collections.singletonList(cached);
    }

    private ApplicationInfo findMatchingApp(int uid, PackageQuery pm, List<String> installedApps) {
        String appPackage = this.context.getPackageName();
        for (String pkg : installedApps) {
            if (!pkg.equals(appPackage)) {
                try {
                    // A VGException for one package is swallowed so the scan continues. The first
                    // uid match is returned and later packages are not queried.
                    ApplicationInfo pi = pm.getApplicationInfo(pkg, (int) keys[0] ^ 0x4e0b0501);
                    if (pi.uid == uid) {
                        new StringBuilder(decrypt(""));
                        return pi;
                    }
                } catch (VGException e) {
                    e.getMessage();
                }
            }
        }
        return null;
    }

    private static String describeCurrentProcess(Context context) {
        // Builds name, pid and uid joined by decrypted separators for the running process whose
        // pid equals this process. If none matches, the initial decrypted text is returned.
        ActivityManager am = (ActivityManager) context.getSystemService(decrypt(""));
        String info = decrypt("");
        try {
            // A null process list throws NullPointerException inside the try, so it is caught and
            // the initial text is returned.
            for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
                new StringBuilder(decrypt(""));
                String processName = process.processName;
                decrypt("");
                decrypt("");
                decrypt("");
                // The loop never breaks, so if several entries share this pid, the last one wins.
                if (process.pid == android.os.Process.myPid()) {
                    info = process.processName + decrypt("") + process.pid + decrypt("") + process.uid + decrypt("");
                }
            }
            return info;
        } catch (Exception e) {
            e.getMessage();
            return info;
        }
    }
}
