/*
 * Holds a key and its check value; if computing the check value fails, the error is logged and kcv
 * keeps its previous value.
 */
package com.quamera.nofsdk.card;

import javax.crypto.SecretKey;

/**
 * Wrapper for storing DEK and its KCV.
 *
 */
public final class DekStore {

    public SecretKey key;

    public String kcv;

	public final void storeKey(final SecretKey dek, final BaseCrypto objCrypto) {
		key = dek;

		try {
			kcv = objCrypto.getKcvOfDek(key);
		} catch (Exception e) {
			Logger2.logException("",e);
		}
    }

}
