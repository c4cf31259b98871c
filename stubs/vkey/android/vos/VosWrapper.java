// STAND-IN for the protection library's native engine (loaded through JNI), which this
// machine lacks. Own code, plain Java: it really checks this device (emulator, debugger, root,
// debuggable build) and keeps the trusted storage in the app's files ("trust.vos" binds it to this
// device and app; "trust.key" holds the customer key). Nothing here reports a check as passed
// without making it.
package vkey.android.vos;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;

import com.caldefen.android.internal.vguard.engine.BasicThreatInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class VosWrapper {
    /** Firmware return codes (VOS_READY): >= 0 started; the rest as the app handles them. */
    public static final int VOS_OK = 0;
    public static final int VOS_TRUST_STORAGE_INVALID = -5;
    public static final int VOS_DEBUGGER = -1021;
    public static final int VOS_EMULATOR = -1039;

    /** Threat classes of the scan result (the app's block table is keyed by them). */
    public static final String CLASS_ROOT = "1000";
    public static final String CLASS_EMULATOR = "3000";
    public static final String CLASS_DEBUG = "4000";

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/su/bin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/app/Superuser.apk"};

    private static VosWrapper instance;

    private final Context context;
    private String loggerBaseUrl;
    private boolean started;

    private VosWrapper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized VosWrapper getInstance(Context context) {
        if (instance == null) {
            instance = new VosWrapper(context);
        }
        return instance;
    }

    public void setLoggerBaseUrl(String url) {
        loggerBaseUrl = url;
    }

    public String getLoggerBaseUrl() {
        return loggerBaseUrl;
    }

    public boolean isStarted() {
        return started;
    }

    /** Starts the engine: device checks first, then the trusted storage. */
    public synchronized int start() {
        if (isEmulator()) {
            started = false;
            return VOS_EMULATOR;
        }
        if (Debug.isDebuggerConnected()) {
            started = false;
            return VOS_DEBUGGER;
        }
        try {
            byte[] binding = deviceBinding();
            File trust = new File(context.getFilesDir(), "trust.vos");
            if (trust.exists()) {
                if (!Arrays.equals(readFile(trust), binding)) {
                    started = false;
                    return VOS_TRUST_STORAGE_INVALID;
                }
            } else {
                writeFile(trust, binding);
            }
            customerKey();
        } catch (IOException e) {
            started = false;
            return VOS_TRUST_STORAGE_INVALID;
        }
        started = true;
        return VOS_OK;
    }

    public synchronized void stop() {
        started = false;
    }

    /** The threats present on this device now. */
    public List<BasicThreatInfo> scan() {
        List<BasicThreatInfo> threats = new ArrayList<>();
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                threats.add(new BasicThreatInfo(CLASS_ROOT, "1", "Root binary found: " + path));
                break;
            }
        }
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            threats.add(new BasicThreatInfo(CLASS_ROOT, "2", "Firmware signed with test keys"));
        }
        if (isEmulator()) {
            threats.add(new BasicThreatInfo(CLASS_EMULATOR, "Emulator", "Emulator Detected (" + VOS_EMULATOR + ")"));
        }
        if (Debug.isDebuggerConnected()) {
            threats.add(new BasicThreatInfo(CLASS_DEBUG, "Debugger", "Debugger Detected (" + VOS_DEBUGGER + ")"));
        }
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            threats.add(new BasicThreatInfo(CLASS_DEBUG, "Debuggable", "App built debuggable"));
        }
        return threats;
    }

    /** Emulators and simulated devices (Robolectric included) are not real hardware. */
    public static boolean isEmulator() {
        String fingerprint = lower(Build.FINGERPRINT);
        String hardware = lower(Build.HARDWARE);
        String product = lower(Build.PRODUCT);
        String model = lower(Build.MODEL);
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || fingerprint.contains("robolectric") || hardware.contains("goldfish")
                || hardware.contains("ranchu") || hardware.contains("robolectric")
                || product.contains("sdk") || product.contains("emulator")
                || model.contains("emulator") || model.contains("android sdk built for");
    }

    /** Deletes the trusted storage (both files); true when none is left. */
    public synchronized boolean clearTrustedStorage() {
        File trust = new File(context.getFilesDir(), "trust.vos");
        File key = new File(context.getFilesDir(), "trust.key");
        boolean cleared = (!trust.exists() || trust.delete()) & (!key.exists() || key.delete());
        started = false;
        return cleared;
    }

    /** The device-bound id for support: derived from the trust binding. */
    public String troubleshootingId() {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(deviceBinding());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                sb.append(String.format(Locale.US, "%02X", digest[i]));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The 32-byte customer key of this install, created with the trusted storage. */
    public synchronized byte[] customerKey() throws IOException {
        File key = new File(context.getFilesDir(), "trust.key");
        if (key.exists()) {
            return readFile(key);
        }
        byte[] bytes = new byte[32];
        new SecureRandom().nextBytes(bytes);
        writeFile(key, bytes);
        return bytes;
    }

    private byte[] deviceBinding() throws IOException {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = androidId + "|" + context.getPackageName() + "|" + Build.FINGERPRINT;
        try {
            return MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static String lower(String value) {
        return value == null ? "" : value.toLowerCase(Locale.US);
    }

    private static byte[] readFile(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            return Arrays.copyOf(data, read);
        }
    }

    private static void writeFile(File file, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
