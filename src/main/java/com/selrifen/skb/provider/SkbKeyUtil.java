/*
 * Helpers that map symmetric and EC key-type names onto engine key data. adjustSecureData first
 * picks a size variant from the unwrapped data length. It then trims the data with a block-slice
 * derivation when the data is longer than that variant needs. getAlgoTypeStr turns size variants
 * back into base algorithm names, and isEC groups the three EC names.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.SecureData;
import com.selrifen.skb.SkbException;
import com.selrifen.skb.parameters.SliceDerivationParameters;

import java.util.HashMap;
import java.util.Map;

final class SkbKeyUtil {

    public static enum KeyType {
        AES, AES128, AES192, AES256, DES, DESede, DESede2, EC, ECDSA, ECDH, RSA
    }

    /**
     * Byte lengths of the fixed-size key types. It is filled once in the static block and only
     * read afterwards. EC, ECDSA, ECDH and RSA have no entry, so adjustSecureData returns their
     * data unchanged.
     */
    private static final Map<KeyType, Integer> KEY_SIZES = new HashMap<KeyType, Integer>();

    public SkbKeyUtil() {
        super();
    }

    static
    {
        KEY_SIZES.put(KeyType.AES128, 16);
        KEY_SIZES.put(KeyType.AES192, 24);
        KEY_SIZES.put(KeyType.AES256, 32);
        KEY_SIZES.put(KeyType.DES, 8);
        KEY_SIZES.put(KeyType.DESede, 24);
        KEY_SIZES.put(KeyType.DESede2, 16);
    }

    /**
     * Example: AES with 20 bytes of data picks AES128 (16 bytes), and a slice with parameters 0
     * and 16 is derived. AES with 10 bytes also picks AES128, but 16 > 10 throws. An exact length
     * match returns the data itself.
     */
    public static SecureData adjustSecureData(final KeyType algorithm, final SecureData data) throws SkbException {
        final int unwrappedKeySize = data.getInfo().size;
        KeyType targetAlgo = getTargetAlgo(algorithm, unwrappedKeySize);
        if (KEY_SIZES.containsKey(targetAlgo)) {
            final int targetAlgoSize = KEY_SIZES.get(targetAlgo);
            if (targetAlgoSize > unwrappedKeySize) {
                throw new RuntimeException("Unwrapped key size cannot be greater than "
                        + "unwrapped data size!");
            }

            if (targetAlgoSize < unwrappedKeySize) {
                final SliceDerivationParameters sliceDerivationParameters = new SliceDerivationParameters(0,
                        targetAlgoSize);
                return data.derive(
                        SecureData.DerivationAlgorithm.SKB_DERIVATION_ALGORITHM_BLOCK_SLICE,
                        sliceDerivationParameters);
            }
        }

        return data;
    }

    public static String getAlgoTypeStr(final KeyType algorithm) {
        if (algorithm == KeyType.AES128 || algorithm == KeyType.AES192 || algorithm == KeyType.AES256) {
            return KeyType.AES.toString();
        } else if (algorithm == KeyType.DESede2) {
            return KeyType.DESede.toString();
        }
        return algorithm.toString();
    }

    /**
     * Only the generic AES and DESede names are resolved by size, each to the largest variant the
     * data can fill. Any other name, including an explicit AES256, is returned as given and then
     * checked strictly against its table size.
     */
    private static KeyType getTargetAlgo(final KeyType algorithm, final int unwrappedKeySize) {
        if (algorithm == KeyType.AES) {
            if (unwrappedKeySize >= KEY_SIZES.get(KeyType.AES256)) {
                return KeyType.AES256;
            }
            if (unwrappedKeySize >= KEY_SIZES.get(KeyType.AES192)) {
                return KeyType.AES192;
            }
            return KeyType.AES128;
        } else if (algorithm == KeyType.DESede) {
            if (unwrappedKeySize >= KEY_SIZES.get(KeyType.DESede)) {
                return KeyType.DESede;
            } else {
                return KeyType.DESede2;
            }
        } else {
            return algorithm;
        }
    }

    public static boolean isEC(final KeyType algorithm) {
        return algorithm == KeyType.EC || algorithm == KeyType.ECDSA || algorithm == KeyType.ECDH;
    }
}
