/*
 * Holds per-process MAP state: the device id, the issuer data-encryption key and its check value,
 * and listeners for downloaded card faces. initialize must run once with a NetspayService. It
 * builds the single instance, reads the device id and calls init to create the key holder and the
 * listener list. The static getters read keys and session values back from that NetspayService.
 * getIssuerDEK creates and stores a random key on first use, and getIssuerDEKKCV derives a short
 * check value from that key and caches it for getKcv.
 */
package com.zalnovex.netspay.api;

import android.content.Context;

import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.quamera.nofsdk.card.CryptoUtils;
import com.quamera.nofsdk.card.DekStore;
import com.quamera.nofsdk.card.DeviceIdProvider;
import com.quamera.nofsdk.card.HexUtils;
import com.quamera.nofsdk.card.Logger2;
import com.quamera.nofsdk.card.TextBuilder;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class MAPService {

    private static final String LOGTAG = MAPService.class.getName();

    private static final String MAP_VERSION = "1.0";

    public static final String APPVERSION = "1.00";

    private static final String issuerID = "0001";

    /**
     * Set by the constructor; every static getter that reads a stored value needs initialize to
     * have run first.
     */
    private static NetspayService netspayService;

    private static MAPService mapService = null;

    private static String deviceID;

    private DeviceIdProvider deviceService;

    private Class tapAndPayReminderClass;

    private static DekStore keyObject;
    /**
     * The context.
     */
    private Context context;
    /**
     * The unlock screen receiver.
     */
    private UnlockScreenReceiver unlockScreenReceiver;
    /**
     * The card face downloaded callbacks.
     */
    private List<CardFaceDownloadedCallback> cardFaceDownloadedCallbacks;

    /**
     * Private, so initialize is the only way to create an instance; initialize also calls init.
     */
    private MAPService(NetspayService nService) {
        this.context = nService.getContext();
        deviceService = DeviceIdProvider.getInstance(context);
        deviceID = deviceService.generateDeviceId();
        netspayService = nService;
    }

    public static String getApplicationId() {
        return netspayService.get("KEY_APP_ID");
    }

    public static String getApplicationSecretKey() {
        return netspayService.get("KEY_APP_SECRET");
    }

    public static String getApplicationSessionId() {
        return netspayService.get("APPLICATION_SESSION_ID");
    }

    public static String getDeviceID() {
        return deviceID;
    }

    @Deprecated
    public static String getHppExponent() {
        throw new RuntimeException("Deprecated");
    }

    @Deprecated
    public static String getHppModulus() {
        throw new RuntimeException("Deprecated");
    }

    @Deprecated
    public static String getHppPublicKeyId() {
        throw new RuntimeException("Deprecated");
    }

    /**
     * Throws when not initialized, whereas getService returns null in that case.
     */
    public static MAPService getInstance() throws ServiceNotInitializedException {
        if (MAPService.mapService == null) {
            throw new ServiceNotInitializedException("MAPService not initialized. Initialize it first");
        }
        return MAPService.mapService;
    }

    /**
     * Returns the issuer DEK as hex, generating and storing a random odd-parity key on first use.
     */
    public static String getIssuerDEK() {
        // Null means no key has been stored yet; once stored, the same key is returned on every
        // later call.
        String idek = netspayService.get("KEY_ISSUER_DEK");
        if (idek == null) {
            // 16 random bytes form the new key. It is hex encoded into 32 characters and
            // persisted, so later calls and getIssuerDEKKCV see the same key.
            byte[] primaryZMK = new byte[16];
            CryptoUtils.random.nextBytes(primaryZMK);
            primaryZMK = HexUtils.setOddParity(primaryZMK);
            idek = HexUtils.bytesToHex(primaryZMK);
            netspayService.store("KEY_ISSUER_DEK", idek);
        }
        return idek;
    }

    public static String getIssuerDEKKCV() {
        byte[] keyBytes = null;

        // A temporary DekStore holds the key and check value; only the check value is copied into
        // the shared keyObject.
        DekStore dekStore = new DekStore();
        keyBytes = HexUtils.hexToBytes(getIssuerDEK());

        if (keyBytes == null) {
            Logger2.logError("com.quamera.nofsdk.o.f0", "null key in set3DESSecretKey");
        }

        if (keyBytes != null) {
            try {
                // only the 3DES keys with 24 bytes keysize will be valid,
                // else exception is thrown
                // Extend 16 length keys to 24
                if (keyBytes.length == 16) {
                    // Turns K1K2 into K1K2K1: bytes 0-15 are copied, then bytes 0-7 are copied
                    // again into positions 16-23, giving the 24 bytes DESedeKeySpec needs.
                    byte[] tempArray = new byte[24];
                    System.arraycopy(keyBytes, 0, tempArray, 0, keyBytes.length);
                    System.arraycopy(keyBytes, 0, tempArray, 16, 8);
                    keyBytes = tempArray;
                    tempArray = null;
                }

                DESedeKeySpec spec = new DESedeKeySpec(keyBytes);
                SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
                dekStore.key = skf.generateSecret(spec);

                String kcvSpec = "DESede/ECB/NoPadding";

                // The check value is one block of eight zero bytes encrypted under the key in ECB
                // with no padding. Only the first 6 hex characters, which is 3 bytes, are kept.
                byte[] kcvData = {0, 0, 0, 0, 0, 0, 0, 0};
                Cipher keyCipher = Cipher.getInstance(kcvSpec);
                keyCipher.init(Cipher.ENCRYPT_MODE, dekStore.key);
                byte[] kcv = keyCipher.doFinal(kcvData);
                dekStore.kcv = HexUtils.bytesToHex(kcv).substring(0, 6);
            } catch (Exception e) {
                Logger2.logError("com.quamera.nofsdk.o.f0", TextBuilder.createBuilder("Exception in set key : ")
                        .append(e.getMessage()).toString());
            }
        }
        // Requires init to have run, because keyObject is created there.
        keyObject.kcv = dekStore.kcv;
        return dekStore.kcv;
    }

    @Deprecated
    public static String getIssuerExponent() {
        throw new RuntimeException("Deprecated");
    }

    public static String getIssuerID() {
        return "0001";
    }

    @Deprecated
    public static String getIssuerModulus() {
        throw new RuntimeException("Deprecated");
    }

    @Deprecated
    public static String getIssuerPublicKeyId() {
        throw new RuntimeException("Deprecated");
    }

    public static String getKcv() {
        return keyObject.kcv;
    }

    public static String getMapID() {
        return netspayService.getMapPublicKey().getId();
    }

    public static String getMapVersion() {
        return MAP_VERSION;
    }

    public static MAPService getService() {
        return mapService;
    }

    /**
     * Only the first call builds the instance; later calls ignore their argument and return the
     * existing instance.
     */
    public static MAPService initialize(NetspayService nService) {
        if (MAPService.mapService == null) {
            MAPService.mapService = new MAPService(nService);
            MAPService.mapService.init();
        }
        return MAPService.mapService;
    }

    /**
     * Returns the context.
     *
     * @return the context
     */
    public Context getContext() {
        return this.context;
    }

    /**
     * Only replaces the context; unlike init(), it does not reset the key holder or the callback
     * list.
     */
    public void init(Context aContext) {
        setContext(aContext);
    }

    /**
     * Registers a callback for downloaded card faces. The callback is not added
     * if the same object is already registered.
     *
     * @param aCardFaceDownloadedCallback the a card face downloaded callback
     */
    public void registerCardFaceDownloadedCallback(
            final CardFaceDownloadedCallback aCardFaceDownloadedCallback) {
        // Uses the callback's equals to detect duplicates, so an equal object is not added a
        // second time.
        if (!cardFaceDownloadedCallbacks.contains(aCardFaceDownloadedCallback)) {
            this.cardFaceDownloadedCallbacks.add(aCardFaceDownloadedCallback);
        } else {
            Logger2.logDebug(MAPService.LOGTAG, "already present. Not adding");
        }
    }

    public void setContext(final Context pContext) {
        this.context = pContext;
    }

    /**
     * Triggers the card face downloaded callback for all registered callbacks on the calling
     * thread.
     *
     * @param aCardFaceId the card face id that is downloaded
     */
    public void triggerCardFaceDownloadedCallback(final String aCardFaceId) {
        // Iterates the live ArrayList, so registering a callback from inside refreshDisplay would
        // throw ConcurrentModificationException.
        for (CardFaceDownloadedCallback cb : cardFaceDownloadedCallbacks) {
            cb.refreshDisplay(aCardFaceId);
        }
    }

    /**
     * Creates a new keyObject and an empty callback list, so calling it again drops registered
     * callbacks and the cached check value.
     */
    public void init() {
        MAPService.keyObject = new DekStore();
        cardFaceDownloadedCallbacks = new ArrayList<CardFaceDownloadedCallback>();

    }
}
