/*
 * Generates two data encryption keys for a card-on-file registration and sends them, RSA-encrypted
 * with the MAP public key and with their check values, in the registration and PIN requests. The
 * keys are then used to move returned card TLVs under locally cached keys. State is shared through
 * public fields, so calls must run in the order setupRegistrationDeks, setupPinDeks,
 * reEncryptTlvs: the later two read the hex keys, SecretKey objects and check values the first one
 * sets, and reEncryptTlvs logs the copies setupPinDeks makes. reEncryptTlvs decrypts each TLV with
 * DEK4, stores a DEK2-encrypted token per TLV and returns the card with DEK1-encrypted TLVs and
 * WBK-wrapped DEKs. buildGeoData separately builds a fixed-width location record.
 */
package com.quamera.nofsdk.request;

import com.google.gson.Gson;

import android.location.Location;

import com.zalnovex.nets.hcesdk.orm.DB;
import com.zalnovex.nets.hcesdk.orm.database.NOFCardData;
import com.zalnovex.nets.hcesdk.orm.database.TokenData;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.host.message.MAPNofRegistrationPinRequest;
import com.zalnovex.netspay.host.message.MAPNofRegistrationRequest;
import com.quamera.nofsdk.model.RegPopulateInfo;
import com.quamera.nofsdk.model.S126Table02;
import com.quamera.nofsdk.card.BaseCrypto;
import com.quamera.nofsdk.card.KeyCache;
import com.quamera.nofsdk.card.DekStore;
import com.quamera.nofsdk.card.CryptoUtils;
import com.quamera.nofsdk.card.SecurityManager;
import com.quamera.nofsdk.card.Logger2;
import com.quamera.nofsdk.card.StringPadUtils;
import com.quamera.nofsdk.card.HexUtils;
import com.quamera.nofsdk.card.HexUtil;

import java.lang.reflect.Type;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * Helper for the NOF card registration: DEK setup for the MAP requests, TLV re-encryption and geo location data.
 */

public final class NofRegistrationHelper {
    public RegPopulateInfo populateInfo;

    public Gson gson;
    /**
     * Check values of DEK3 and DEK4 from the secure provider, set on the registration request and
     * copied for the PIN request.
     */
    public String kcv3;
    public String kcv4;

    //Hex form of these 2 keys, kept since we need to encrypt them with the MAP public key later
    public String encryptedDek3;
    public String encryptedDek4;

    /**
     * Snapshots taken in setupPinDeks; kcv3Copy and kcv4Copy are what reEncryptTlvs logs.
     */
    public  String kcv3Copy, kcv4Copy, dek3Copy, dek4Copy;

    /**
     * Provider-protected DESede keys built in setupRegistrationDeks; dek4Key decrypts the returned
     * TLVs and is handed to a DekStore in reEncryptTlvs.
     */
    public SecretKey dek3Key, dek4Key;

    public String cachedToken;

    public NofRegistrationHelper(Gson gson, RegPopulateInfo registerInfo) {
        this.gson = gson;
        this.populateInfo = registerInfo;
    }


    /**
     * Draws two DEKs from the secure provider and wraps each as a protected DESede key. It sends
     * the raw bytes as hex, RSA-encrypted under the MAP public key, with check values computed
     * from the wrapped keys, and keeps both the hex strings and the keys on this object for the
     * later steps.
     */
    public final void setupRegistrationDeks(NetspayService netspayService, MAPNofRegistrationRequest mapNofRegistrationRequest) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        //Fill in missing variables: DEK3, DEK4, KCV3, KCV4

        byte[] dek3 = netspayService.getSecureServiceProvider().getDek();
        byte[] dek4 = netspayService.getSecureServiceProvider().getDek();

        //Get the SKB protected keys
        dek3Key = netspayService.getSecureServiceProvider().getSKBProtectedDESede(dek3);
        dek4Key = netspayService.getSecureServiceProvider().getSKBProtectedDESede(dek4);

        //Encrypt the keys with the MAP public key
        mapNofRegistrationRequest.setEncryptedDEK3(CryptoUtils.rsaEncrypt(netspayService.getMapPublicKey().getId(), HexUtils.bytesToHex(dek3)));
        // The RSA input is the hex text of the key, not its bytes, so the plaintext is twice the
        // key length in characters.
        mapNofRegistrationRequest.setEncryptedDEK4(CryptoUtils.rsaEncrypt(netspayService.getMapPublicKey().getId(), HexUtils.bytesToHex(dek4)));

        kcv3 = netspayService.getSecureServiceProvider().getKcvOfDek(dek3Key);
        kcv4 = netspayService.getSecureServiceProvider().getKcvOfDek(dek4Key);

        mapNofRegistrationRequest.setKcv3(kcv3);
        mapNofRegistrationRequest.setKcv4(kcv4);

        // Holds the plain hex of each DEK, not ciphertext; setupPinDeks decodes it and
        // reEncryptTlvs wraps it with WBK.
        encryptedDek3 = HexUtils.bytesToHex(dek3);
        encryptedDek4 = HexUtils.bytesToHex(dek4);
    }

    /**
     * Requires setupRegistrationDeks first. Decoding the kept hex and encoding it back gives the
     * same hex string as before, so the PIN request carries the same two DEKs and the same check
     * values as the registration request.
     */
    public final void setupPinDeks(NetspayService netspayService, MAPNofRegistrationPinRequest mapNofRegistrationPinRequest) {
        byte[] dek3 = HexUtils.decodeHex(encryptedDek3);
        byte[] dek4 = HexUtils.decodeHex(encryptedDek4);

        //Encrypt the keys with the MAP public key
        mapNofRegistrationPinRequest.setEncryptedDEK3(CryptoUtils.rsaEncrypt(netspayService.getMapPublicKey().getId(), HexUtils.bytesToHex(dek3)));
        mapNofRegistrationPinRequest.setEncryptedDEK4(CryptoUtils.rsaEncrypt(netspayService.getMapPublicKey().getId(), HexUtils.bytesToHex(dek4)));

        kcv3Copy = kcv3;
        kcv4Copy = kcv4;

        mapNofRegistrationPinRequest.setKcv3(kcv3Copy);
        mapNofRegistrationPinRequest.setKcv4(kcv4Copy);

        dek3Copy = encryptedDek3;
        dek4Copy = encryptedDek4;
    }

    /**
     * Decrypt the TLV data with DEK4, then re-encrypt each decrypted TLV
     * with DEK1 and with DEK2 and store the results.
     */
    public final NOFCardData reEncryptTlvs(NOFCardData nofCardData) {

        // Collects the DEK1-encrypted TLVs in input order for the two list setters after the loop.
        ArrayList<String> wbkEncryptedTLVs = new ArrayList<>();

        Logger2.logDebug("com.quamera.nofsdk.request.NofRegistrationHelper", "Orig KCV3:" + kcv3Copy + ", KCV4:" + kcv4Copy);

        Type listType = new com.google.gson.reflect.TypeToken<List<String>>() {}.getType();
        // The card's TLVs are a JSON array of strings. This parse sits outside the try, so
        // malformed JSON throws straight to the caller without the token cleanup. A null result
        // makes the loop below fail inside the try and end as IllegalStateException.
        List<String> list = gson.fromJson(nofCardData.getEncryptedTLVs(), listType);

        // Index of the current TLV and the source of each token ID, so three TLVs give tokens "0",
        // "1" and "2".
        int counter = 0;
        try
        {
            //Decrypt the TLV data using DEK4
            NetspayService netspayService = NetspayService.getInstance();
            BaseCrypto securityHelper = netspayService.getSecureServiceProvider();

            DekStore dekStore = new DekStore();
            dekStore.storeKey(dek4Key, netspayService.getSecureServiceProvider());

            //load DEK1 and DEK2
            //If DEK1 and DEK2 does not exist in memory then load them
            if (KeyCache.get("DEK1") == null) {
                // Loading only on a cache miss lets keys already in KeyCache be reused across
                // calls.
                SecurityManager.loadDekIntoCache("DEK1", KeyCache.LOCK);
            }

            if (KeyCache.get("DEK2") == null) {
                SecurityManager.loadDekIntoCache("DEK2", KeyCache.LOCK);
            }

            // Each entry is decrypted with DEK4 in DESede CBC without padding, using an eight-byte
            // IV of zeros, which is one DESede block.
            for (String aList : list) {
                //Decrypt each TLV
                String decryptedTLV = securityHelper.decrypt(aList, "DESede/CBC/NoPadding", dek4Key, new byte[8]);

                //Remove the padding in the decryptedTLV and unwrap the data with WBK,
                //then check that it starts with the expected tag
                String rawTLV = SecurityManager.removePadding(decryptedTLV);
                // The unwrapped rawTLV only feeds the log and the tag check below; both
                // re-encryptions use the still padded decryptedTLV.
                rawTLV = SecurityManager.unwrapWithWbk(rawTLV);

                Logger2.logDebug("com.quamera.nofsdk.request.NofRegistrationHelper", "Raw TLV (" + counter + "): " + (rawTLV == null ? 0 : rawTLV.length()) + " chars");

                if (rawTLV != null) {
                    // A missing or different leading tag only skips this log line; the TLV is
                    // still re-encrypted and stored.
                    if(rawTLV.toUpperCase(Locale.US).startsWith("9F36")) {
                        Logger2.logDebug("com.quamera.nofsdk.request.NofRegistrationHelper","TLV OK.");
                    }
                }

                //Re-encrypt the data
                //1. Re-encrypt with DEK2
                String tlvEncryptedByDPT = SecurityManager.encryptWithKeyName("DEK2", decryptedTLV);

                //2. Re-encrypt with DEK1
                String tlvEncryptedByWbk = SecurityManager.encryptWithKeyName("DEK1", decryptedTLV);

                //Save to the first token
                if(counter == 0) {
                    // Only the first TLV's DEK1 encryption replaces the card's JSON TLV list, and
                    // the card's token ID becomes "0".
                    nofCardData.setEncryptedTLVs(tlvEncryptedByWbk);
                    nofCardData.setTokenID("0");
                }

                Logger2.logDebug("com.quamera.nofsdk.request.NofRegistrationHelper", "tlvEncryptedByWbk:\n" + tlvEncryptedByWbk);
                wbkEncryptedTLVs.add(tlvEncryptedByWbk);

                //Populate the TokenData
                TokenData tokenEntry = new TokenData();
                // Each TLV gets its own token row holding the DEK2-encrypted text, tied to the
                // card and issuer IDs. Rows are written as the loop runs, which is why the failure
                // path deletes them.
                tokenEntry.setCardID(nofCardData.getNofCardID());
                tokenEntry.setCreateDT(new Date());
                tokenEntry.setEncryptedTLVs(tlvEncryptedByDPT);
                tokenEntry.setIssuerID(nofCardData.getIssuerID());
                tokenEntry.setTokenID(String.valueOf(counter));

                //Save the token
                DB.getInstance().createToken(tokenEntry);

                counter++;
            }

            // Both card lists receive the same DEK1-encrypted list; the DEK2 forms live only in
            // the token rows.
            nofCardData.setWbkEncryptedTlv(wbkEncryptedTLVs);
            nofCardData.setTokenDataEncryptedTlv(wbkEncryptedTLVs);
            // The plain hex DEKs from setupRegistrationDeks are kept on the card only after WBK
            // wrapping.
            String wbkEncryptedDek3 = SecurityManager.encryptWithWbk(encryptedDek3);
            String wbkEncryptedDek4 = SecurityManager.encryptWithWbk(encryptedDek4);
            nofCardData.setWbkEncryptedDek3(wbkEncryptedDek3);
            nofCardData.setWbkEncryptedDek4(wbkEncryptedDek4);
        }
        catch (Exception ex) {
            Logger2.logException("com.quamera.nofsdk.request.NofRegistrationHelper", ex);
            // The card is not stored: the tokens saved for it so far go, and the caller reports the failure
            try {
                // A delete failure is only logged, so the first exception is still the one wrapped
                // and thrown.
                DB.getInstance().deleteAllTokens(nofCardData.getIssuerID(), nofCardData.getNofCardID());
            } catch (Exception e) {
                Logger2.logException("com.quamera.nofsdk.request.NofRegistrationHelper", e);
            }
            throw new IllegalStateException(ex);
        }

        // On success the object passed in is returned, changed in place.
        return nofCardData;
    }

    /**
     * Generate geo location data
     */
    public final S126Table02 buildGeoData(Location location, String deviceId) {
        // The troubleshooting ID and device model are joined with no separator.
        String troubleshootingInfo = NofService.getTroubleshootingId() + HexUtil.getDeviceModel();
        String lat;
        String lng;

        // Without a location both coordinates become blank 11-character fields, so the record
        // keeps its fixed width.
        if (location == null) {
            lat = StringPadUtils.padRight(" ", 11, ' ');
            lng = StringPadUtils.padRight(" ", 11, ' ');
        }
        else {
            // The double's string form is fitted to 11 characters, so a long value such as
            // 1.3520830000000001 and a short one such as -1.5 both come out 11 wide.
            lat = StringPadUtils.padOrTruncate(location.getLatitude() + "", 11, ' ');
            lng = StringPadUtils.padOrTruncate(location.getLongitude() + "", 11, ' ');
        }

        // An empty device ID is replaced by a 15-character blank field.
        if (StringPadUtils.isEmpty(deviceId)) {
            deviceId = StringPadUtils.padOrTruncate(" ", 15, ' ');
        }

        return new S126Table02("G", "S", troubleshootingInfo, lat, lng, deviceId, null);
    }
}
