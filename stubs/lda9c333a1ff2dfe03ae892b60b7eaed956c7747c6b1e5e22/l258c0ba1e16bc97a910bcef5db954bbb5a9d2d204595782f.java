// STAND-IN: JNI binding of the key box's key agreement object (ECDH), answered by KeyBoxStandIn in
// plain Java (the native library is not on this machine). Same members as the in-tree declaration
// src/main/java/lda9c333a1ff2dfe03ae892b60b7eaed956c7747c6b1e5e22/l258c0ba1e16bc97a910bcef5db954bbb5a9d2d204595782f.java,
// which stays out of the build.
package lda9c333a1ff2dfe03ae892b60b7eaed956c7747c6b1e5e22;

import java.security.interfaces.ECPublicKey;

public class l258c0ba1e16bc97a910bcef5db954bbb5a9d2d204595782f extends lfd9e00788d6600880571ce3e964412c34bc5282a4f8d17e9 {
    public l258c0ba1e16bc97a910bcef5db954bbb5a9d2d204595782f(long nativeObj) {
        super(nativeObj);
    }

    @Override
    public void finalize() {
        KeyBoxStandIn.release(nativeObj);
    }

    private KeyBoxStandIn.EcKeyPair pair() {
        return KeyBoxStandIn.get(nativeObj, KeyBoxStandIn.EcKeyPair.class);
    }

    /** getPublicKey: this side's point, X then Y */
    public byte[] l3db12a7630b763c9bb99edc3440b23e42a12880735ab4ffb() {
        final KeyBoxStandIn.EcKeyPair own = pair();
        return KeyBoxStandIn.rawPoint((ECPublicKey) own.pair.getPublic(), KeyBoxStandIn.fieldBytes(own.curve));
    }

    /** computeSecret(peerPublicKey, secretSize): the shared secret stays in the box */
    public lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d l89ecdd9b349201a7a403e8c358cb467beef045105390d8e1(byte[] data,
            int length) {
        return KeyBoxStandIn.newData(new KeyBoxStandIn.Data(
                com.selrifen.skb.SecureData.DataType.SKB_DATA_TYPE_BYTES.ordinal(),
                KeyBoxStandIn.agree(pair(), data, length), -1, null));
    }
}
