// STAND-IN for the runtime app-protection library, which ships as a binary with
// native code that this machine lacks. Own code, called members only; the checks are made on this
// machine for real (see vkey.android.vos.VosWrapper) and nothing is reported clean without a check.
package com.caldefen.android.vguard;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.caldefen.android.internal.vguard.engine.BasicThreatInfo;
import com.caldefen.android.vguard.model.VGSecurityStatus;
import com.caldefen.android.vguard.model.VGVirtualTapResultType;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import api.client.HttpClients;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import vkey.android.vos.VosWrapper;

/** The guard over the engine stand-in: scans and results go out as local broadcasts. */
final class VGuardEngine implements VGuard {
    private static final String SDK_VERSION = "standin-1.0";

    private final Context context;
    private final VosWrapper vos;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private VGExceptionHandler exceptionHandler;
    private MemoryConfiguration memoryConfiguration;
    private boolean allowsArbitraryNetworking;
    private boolean allowSendStacktrace;
    private int maximumNetworkRetryMinutes;
    private int alertIcon;
    private String threatIntelligenceServerUrl;
    private volatile VGSecurityStatus securityStatus = VGSecurityStatus.NOT_SCANNED;
    private volatile boolean destroyed;

    VGuardEngine(Context context, VGuardFactory.Builder builder) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.vos = VosWrapper.getInstance(this.context);
        this.exceptionHandler = builder.exceptionHandler;
        this.memoryConfiguration = builder.memoryConfiguration;
        this.allowsArbitraryNetworking = builder.allowsArbitraryNetworking;
    }

    void start() {
        executor.execute(() -> {
            int code = vos.start();
            Intent ready = new Intent(VGuardBroadcastReceiver.VOS_READY);
            ready.putExtra(VGuardBroadcastReceiver.FIRMWARE_RETURN_CODE, (long) code);
            LocalBroadcastManager.getInstance(context).sendBroadcast(ready);
        });
    }

    @Override
    public void requestScan() {
        if (destroyed) {
            return;
        }
        executor.execute(() -> {
            ArrayList<BasicThreatInfo> threats = new ArrayList<>(vos.scan());
            securityStatus = threats.isEmpty() ? VGSecurityStatus.SAFE : VGSecurityStatus.THREATS_FOUND;
            Intent result = new Intent(VGuardBroadcastReceiver.ACTION_SCAN_COMPLETE);
            result.putParcelableArrayListExtra(VGuardBroadcastReceiver.SCAN_COMPLETE_RESULT, threats);
            LocalBroadcastManager.getInstance(context).sendBroadcast(result);
        });
    }

    @Override
    public void getSignatureFromWebService() {
        String url = threatIntelligenceServerUrl;
        if (url == null || destroyed) {
            return;
        }
        executor.execute(() -> send(new Request.Builder().url(url).build()));
    }

    /** Through the app's shared client, so the backend setting (HttpClients.backendUrl) applies. */
    private void send(Request request) {
        try {
            HttpClients.httpClient.newCall(request).execute().close();
        } catch (Exception e) {
            report(e);
        }
    }

    @Override
    public void destroy() {
        destroyed = true;
        vos.stop();
        executor.shutdown();
        VGuardFactory.clear(this);
    }

    @Override
    public VGSecurityStatus getSecurityStatus() {
        return securityStatus;
    }

    @Override
    public String getTroubleshootingId() {
        return vos.troubleshootingId();
    }

    @Override
    public boolean clearVOSTrustedStorage() {
        return vos.clearTrustedStorage();
    }

    @Override
    public boolean resetVOSTrustedStorage() {
        boolean cleared = vos.clearTrustedStorage();
        if (cleared && !destroyed) {
            start();
        }
        return cleared;
    }

    @Override
    public String sdkVersion() {
        return SDK_VERSION;
    }

    @Override
    public int lockVos() {
        vos.stop();
        return 0;
    }

    @Override
    public void setAlertIcon(int resourceId) {
        alertIcon = resourceId;
    }

    @Override
    public void setVGExceptionHandler(VGExceptionHandler handler) {
        exceptionHandler = handler;
    }

    @Override
    public int getCustomerId() {
        return -1;
    }

    @Override
    public void setMaximumNetworkRetryTime(int minuteVal) {
        maximumNetworkRetryMinutes = minuteVal;
    }

    @Override
    public void setMemoryConfiguration(MemoryConfiguration memoryConfig) {
        memoryConfiguration = memoryConfig;
    }

    @Override
    public void setThreatIntelligenceServerURL(String strServerURL) {
        threatIntelligenceServerUrl = strServerURL;
    }

    @Override
    public void allowsArbitraryNetworking(boolean isRequest) {
        allowsArbitraryNetworking = isRequest;
    }

    @Override
    public byte[] encryptUsingCustomerKey(byte[] clearData) {
        try {
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(vos.customerKey(), "AES"), new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(clearData);
            byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return out;
        } catch (Exception e) {
            report(e);
            return null;
        }
    }

    @Override
    public byte[] decryptUsingCustomerKey(byte[] encryptedData) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(vos.customerKey(), "AES"),
                    new GCMParameterSpec(128, encryptedData, 0, 12));
            return cipher.doFinal(encryptedData, 12, encryptedData.length - 12);
        } catch (Exception e) {
            report(e);
            return null;
        }
    }

    @Override
    public byte[] getPassword() {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(vos.customerKey(), "HmacSHA256"));
            return mac.doFinal("vos-password".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            report(e);
            return null;
        }
    }

    @Override
    public boolean getIsVosStarted() {
        return !destroyed && vos.isStarted();
    }

    @Override
    public boolean sendDeviceInfo() {
        String url = threatIntelligenceServerUrl;
        if (url == null || destroyed) {
            return false;
        }
        String body = "{\"troubleshootingId\":\"" + getTroubleshootingId() + "\",\"model\":\"" + Build.MODEL
                + "\",\"sdk\":" + Build.VERSION.SDK_INT + ",\"sdkVersion\":\"" + SDK_VERSION + "\"}";
        executor.execute(() -> send(new Request.Builder().url(url)
                .post(RequestBody.create(body, MediaType.get("application/json"))).build()));
        return true;
    }

    @Override
    public VGVirtualTapResultType detectVirtualTap(MotionEvent motionEvent) {
        // Injected events have no input device or do not come from the touch screen.
        boolean fromTouchScreen = motionEvent.getDeviceId() > 0
                && (motionEvent.getSource() & InputDevice.SOURCE_TOUCHSCREEN) == InputDevice.SOURCE_TOUCHSCREEN;
        return fromTouchScreen ? VGVirtualTapResultType.REAL_TAP : VGVirtualTapResultType.VIRTUAL_TAP;
    }

    @Override
    public void setAllowSendStacktraceLog(boolean allowSendStacktrace) {
        this.allowSendStacktrace = allowSendStacktrace;
    }

    @Override
    public void onResume(VGuardLifecycleHook vGuardLifecycleHook) {
        if (vGuardLifecycleHook != null) {
            vGuardLifecycleHook.onResume();
        }
    }

    @Override
    public void onResume(VGuardLifecycleHook vGuardLifecycleHook, Context context) {
        onResume(vGuardLifecycleHook);
    }

    @Override
    public void onPause(VGuardLifecycleHook vGuardLifecycleHook) {
        if (vGuardLifecycleHook != null) {
            vGuardLifecycleHook.onPause();
        }
    }

    private void report(Exception e) {
        VGExceptionHandler handler = exceptionHandler;
        if (handler != null) {
            handler.handleException(e);
        }
    }
}
