package com.quamera.nofsdk.card;

import com.zalnovex.netspay.api.NetspayService;

import java.util.concurrent.Callable;

/**
 * The device's public IP as the map server reported it at app login (primary, else secondary).
 * Run in a FutureTask by the registration, which falls back to "0.0.0.0" on failure or timeout.
 */
public final class PublicIpCallable implements Callable<String> {

    @Override
    public String call() throws Exception {
        NetspayService service = NetspayService.getInstance();
        String ip = service.get("KEY_SDK_PRIMARY_PUBLIC_IP");
        if (StringPadUtils.isEmpty(ip)) {
            ip = service.get("KEY_SDK_SECONDARY_PUBLIC_IP");
        }
        if (StringPadUtils.isEmpty(ip)) {
            throw new IllegalStateException("No public IP reported by the host");
        }
        return ip;
    }
}
