/*
 * Loads the active card from the local database and builds its key set. It then computes a
 * cryptogram: a chained DES MAC, under the card's session key, over the application transaction
 * counter, derivation data and transaction fields. Both construction and cryptogram generation
 * stop with ForceUpdateException when the service flags a required update. generateCryptogram
 * keeps the counter TLV it used, so getTransactionCounterKey returns it afterwards.
 */
package com.quamera.nofsdk.card;

import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.exception.InvalidDataException;
import com.zalnovex.nets.hcesdk.exception.NoActiveCardException;
import com.zalnovex.nets.hcesdk.exception.SecureServiceProviderNotInitializedException;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.nets.hcesdk.orm.DB;
import com.zalnovex.nets.hcesdk.orm.database.NOFCardData;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.exception.ForceUpdateException;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public final class CardSession {
    public KeySet keySet;
    public NOFCardData activeCard;
    public Tlv transactionCounterKey;
    /**
     * Checks for a pending update before touching the database and throws NoActiveCardException
     * when no card is active. Database and secure-provider errors are rethrown as
     * ServiceNotInitializedException with the original message.
     */
    public CardSession() throws NoActiveCardException, ServiceNotInitializedException, ForceUpdateException {
        new SimpleDateFormat("");
        keySet = null;
        activeCard = null;
        boolean debug = Logger2.enabled;
        if (NetspayService.getInstance().isNeedUpdate()) {
            throw new ForceUpdateException();
        }
        try {
            activeCard = DB.getInstance().getActiveNOFCard();
            if (activeCard == null) {
                throw new NoActiveCardException();
            }

            Logger2.logDebug("", "" + activeCard.toDebugString());
            keySet = new KeySet(activeCard);
        } catch (DBNotInitialisedException e) {
            Logger2.logException("", e);
            throw new ServiceNotInitializedException(e.getMessage());
        } catch (SQLException e) {
            Logger2.logException("", e);
            throw new ServiceNotInitializedException(e.getMessage());
        } catch (SecureServiceProviderNotInitializedException e) {
            Logger2.logException("", e);
            throw new ServiceNotInitializedException(e.getMessage());
        } finally {
            debug = Logger2.enabled;
        }
    }
    public final Tlv getTransactionCounterKey() {
        return transactionCounterKey;
    }
    /**
     * Example with three padded blocks B1 B2 B3: the first pass gives C1=DES(B1) with next=B2; the
     * second gives C2=DES(C1 xor B2) with next=B3, leaving nothing; the result is 3DES(C2 xor B3).
     */
    public final String computeMac(String data, String key) {
        // The data is hex, so an odd length cannot form whole bytes and yields null.
        if (data.length() % 2 != 0) {
            return null;
        }
        // MAC padding ('80' then '00' up to whole 8-byte blocks), as SecurityManager pads DES data;
        // appending "" never reached a block boundary (the debit hung).
        String remaining = SecurityManager.addPadding(data);
        String chainedBlock = "";
        String nextBlock = "";
        boolean flag = true;
        while (remaining.length() != 0) {
            String blockInput;
            // The first block is encrypted as it is; every later block is first XORed with the
            // previous DES output.
            if (flag) {
                blockInput = remaining.substring(0, 16);
                remaining = remaining.substring(16, remaining.length());
                flag = false;
            } else {
                blockInput = HexUtils.xorHex(chainedBlock, nextBlock);
            }
            // Intermediate blocks use single DES with the key's first 16 hex characters, its left
            // 8 bytes.
            chainedBlock = SecurityManager.encryptDesEcb(key.substring(0, 16), blockInput);
            nextBlock = remaining.substring(0, 16);
            remaining = remaining.substring(16, remaining.length());
        }
        // The final block is XORed with the chain and encrypted under the full key with 3DES.
        String lastInput = HexUtils.xorHex(chainedBlock, nextBlock);
        String mac = SecurityManager.encryptDesEdeEcb(key, lastInput);
        LogHelper.logDebug("", mac, "");
        return mac;
    }
    public final String getDerivationData() {
        // Assumes the key set holds a derivation-data TLV; if it is missing, the cast value is
        // null and the call throws NullPointerException.
        return ((Tlv) keySet.tlvs.get(EmvTag.DERIVATION_DATA)).getValueHex();
    }
    public final String generateCryptogram(int inputNumber, String inputString, String inputURL, String inputPID,
                                     String inputSID, String inputMID, String inputTID, String inputName, String inputUA,
                                     String inputCurrency, String inputCATP) throws InvalidDataException, ServiceNotInitializedException, ForceUpdateException {
        if (NetspayService.getInstance().isNeedUpdate()) {
            throw new ForceUpdateException();
        }
        try {
            Logger2.logDebug("", "");
            String sessionKeyValue;
            String dataForMac;

            HashMap tlvs = keySet.tlvs;
            // Kept in the field so getTransactionCounterKey returns the counter used for the
            // latest cryptogram.
            transactionCounterKey = (Tlv) tlvs.get(EmvTag.APPLICATION_TRANSACTION_COUNTER);
            if (transactionCounterKey == null) {
                Logger2.logDebug("", "");
                throw new InvalidDataException("");
            }
            Tlv sessionKey = (Tlv) tlvs.get(EmvTag.ICC_SESSION_KEY);
            if (sessionKey == null) {
                Logger2.logDebug("", "");
                throw new InvalidDataException("");
            }
            Logger2.logDebug("", "" + Integer.toHexString(inputNumber));

            String track2SubString = transactionCounterKey.getValueHex();
            Logger2.logDebug("", "" + track2SubString);

            // Replaces value with a new array decoded from its own hex, so the bytes stay equal.
            transactionCounterKey.value = HexUtils.hexToBytes(track2SubString);
            String derivationData = getDerivationData();
            // Order matters: counter, derivation data, then the transaction fields as passed;
            // inputNumber is only logged and is not part of the MAC.
            dataForMac = track2SubString + derivationData + inputString + inputURL + inputPID + inputSID + inputMID + inputTID + inputName + inputUA + inputCurrency + inputCATP;
            Logger2.logDebug("", new StringBuilder("").append(track2SubString).append("\n")
                    .append(derivationData).append("\n").append(inputString).append("\n").append(inputURL).append("\n")
                    .append(inputPID).append("\n").append(inputSID).append("\n").append(inputMID).append("\n")
                    .append(inputTID).append("\n").append(inputName).append("\n").append(inputUA).append("\n")
                    .append(inputCurrency).append("\n").append(inputCATP).toString());
            Logger2.logDebug("", "" + dataForMac + "\n");
            sessionKeyValue = sessionKey.getValueHex();
            // The session key's hex supplies both the single-DES left half and the full 3DES key
            // used in computeMac.
            return computeMac(dataForMac, sessionKeyValue);
        } finally {
            boolean debug = Logger2.enabled;
        }
    }
}
