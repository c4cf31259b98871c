package com.quamera.nofsdk.card;

import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.exception.SecureServiceProviderNotInitializedException;
import com.zalnovex.nets.hcesdk.orm.database.NOFCardData;

import java.io.ByteArrayInputStream;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * The active card's key data for one payment (CardSession): its TLVs decrypted with DEK1 (or its
 * backup) and read one after another into a map by EMV tag (counter, session key, derivation data).
 */
public final class KeySet {
    public final HashMap<EmvTag, Tlv> tlvs = new HashMap<>();

    public KeySet(NOFCardData card) throws DBNotInitialisedException, SecureServiceProviderNotInitializedException, SQLException {
        String clearTlvs = SecurityManager.decryptCardData(card);
        if (clearTlvs == null) {
            Logger2.logError("KeySet", "card TLVs could not be decrypted");
            return;
        }
        ByteArrayInputStream stream = new ByteArrayInputStream(HexUtils.hexToBytes(clearTlvs));
        while (stream.available() > 0) {
            Tlv tlv = new Tlv();
            tlv.readFrom(stream);
            if (tlv.tag != null) {
                tlvs.put(tlv.tag, tlv);
            }
        }
    }
}
