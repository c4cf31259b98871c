package com.quamera.nofsdk.card;

import android.content.Context;

import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.orm.DB;

import java.util.ArrayList;
import java.util.List;

/**
 * Core of the card SDK (NetspayService.getHceApiService(), also named HceApiService): holds the
 * context, the card store, the device id provider, the issuer ids and the key-request handler,
 * saves issuer keys and runs the queued housekeeping tasks. One instance per process, made by
 * initialize.
 */
public final class HceSdkManager implements HousekeepingService {
    public static HceSdkManager instance;

    public final Context context;
    public final ContextHolder paymentProvider;
    public final DeviceIdProvider deviceIdProvider;
    public final CardService storage;
    public final List<String> issuers;
    /** Requests new keys from the host (ReplenishKeyTask). */
    public final NotificationHandler keyRequestHandler;
    /** Tells the host of card lifecycle changes; set by NetspayService.initialiseHCE. */
    public NotificationHandler replenishCallback;
    /** Sends the SDK's broadcasts (max counter reached). */
    public final ContextHolder intentService;

    private HceSdkManager(Context context, ArrayList<String> issuers, NotificationHandler keyRequestHandler) {
        this.context = context;
        this.paymentProvider = ContextHolder.getInstance(context);
        this.intentService = paymentProvider;
        this.deviceIdProvider = DeviceIdProvider.getInstance(context);
        this.storage = com.zalnovex.netspay.api.CardService.initialize(context);
        this.issuers = issuers;
        this.keyRequestHandler = keyRequestHandler;
    }

    /** Later calls replace the instance (NetspayService calls this once per start). */
    public static synchronized HceSdkManager initialize(Context context, ArrayList<String> issuers,
                                                        NotificationHandler keyRequestHandler) {
        instance = new HceSdkManager(context, issuers, keyRequestHandler);
        return instance;
    }

    public static HceSdkManager getInstance() {
        return instance;
    }

    public CardService getStorage() {
        return storage;
    }

    public ContextHolder getSessionManager() {
        return intentService;
    }

    /** Stores an issuer's RSA key in the DB and registers it for encryption. */
    public boolean saveIssuerPublicKey(String issuerId, String modulus, String exponent) {
        CryptoUtils.registerPublicKey(issuerId, modulus, exponent);
        try {
            return DB.getInstance().savePublicKey(issuerId, modulus, exponent);
        } catch (DBNotInitialisedException e) {
            Logger2.logError("HceSdkManager", "DB is not initialised, issuer key not saved");
            return false;
        }
    }

    public void performHousekeep(HousekeepCallback callback) {
        HousekeepRunner.housekeep(callback);
    }

    @Override
    public void runHousekeeping(final HousekeepingListener listener) {
        HousekeepRunner.housekeep(new HousekeepRunner.HousekeepCallback() {
            @Override
            public void onDone() {
                listener.onHousekeepingDone();
            }
        });
    }

    public interface HousekeepCallback extends HousekeepRunner.HousekeepCallback {
    }
}
