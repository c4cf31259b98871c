/*
 * Implements a signing-only signature engine that hands the work to an SKB sign transform created
 * through Engine. The constructor resolves the algorithm name to an enum value and its digest
 * through static tables. engineInitSign then builds the transform from the key's secure data,
 * adding a digest-length extension for RSA-PSS or curve parameters for ECDSA, taken from
 * engineSetParameter or else from the key size. engineUpdate feeds bytes into that transform and
 * engineSign reads its output, wrapping ECDSA results in DER through DerEncoder. Calls must run as
 * init, then any updates, then sign; the verification methods throw.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Engine;
import com.selrifen.skb.Transform;
import com.selrifen.skb.parameters.EccParameters;
import com.selrifen.skb.parameters.RsaPssParameters;
import com.selrifen.skb.parameters.SignExtendedParameters;
import com.selrifen.skb.parameters.SignTransformParameters;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Each instance handles one algorithm fixed at construction, and holds one transform that
 * engineInitSign replaces on every call.
 */
final class SkbSignature extends SignatureSpi {

  /**
   * Membership decides whether engineInitSign attaches RsaPssParameters.
   */
  private static final Set<SignatureAlgorithm> RSA_PSS_ALGS = new HashSet<>();
  /**
   * Membership gates three things: accepting SkbEcParameterSpec, attaching curve parameters at
   * init, and DER-wrapping the signature.
   */
  private static final Set<SignatureAlgorithm> EC_ALGS = new HashSet<>();
  /**
   * Covers every SignatureAlgorithm constant, so the lookup in engineInitSign never yields null
   * for a constructed instance.
   */
  private static final Map<SignatureAlgorithm, Transform.SignatureAlgorithm> SKB_ALGORITHM_MAP = new HashMap<>();
  private static final Map<SignatureAlgorithm, DigestAlgorithm> DIGEST_ALGORITHM_MAP = new HashMap<>();
  /**
   * Digest output sizes in bytes, used as the first RsaPssParameters argument; SHA256 gives 32.
   */
  private static final Map<DigestAlgorithm, Integer> DIGEST_LENGTH_MAP = new HashMap<>();

  private final SignatureAlgorithm algorithm;
  /**
   * Only read in engineInitSign, to look up the PSS digest length.
   */
  private final DigestAlgorithm digestAlgorithm;

  /**
   * Stays null until engineInitSign succeeds; update and sign calls before that hit a
   * NullPointerException, which their catch blocks report as SignatureException.
   */
  private Transform transform;
  /**
   * Set only by engineSetParameter and kept across later inits; when present it takes precedence
   * over the curve size derived from the key.
   */
  private EccParameters ecParams;

  static {
    RSA_PSS_ALGS.add(SignatureAlgorithm.SHA1WITHRSAANDMGF1);
    RSA_PSS_ALGS.add(SignatureAlgorithm.SHA224WITHRSAANDMGF1);
    RSA_PSS_ALGS.add(SignatureAlgorithm.SHA256WITHRSAANDMGF1);
    RSA_PSS_ALGS.add(SignatureAlgorithm.SHA384WITHRSAANDMGF1);
    RSA_PSS_ALGS.add(SignatureAlgorithm.SHA512WITHRSAANDMGF1);
    RSA_PSS_ALGS.add(SignatureAlgorithm.MD5WITHRSAANDMGF1);

    EC_ALGS.add(SignatureAlgorithm.ECDSA);
    EC_ALGS.add(SignatureAlgorithm.NONEWITHECDSA);
    EC_ALGS.add(SignatureAlgorithm.SHA1WITHECDSA);
    EC_ALGS.add(SignatureAlgorithm.SHA224WITHECDSA);
    EC_ALGS.add(SignatureAlgorithm.SHA256WITHECDSA);
    EC_ALGS.add(SignatureAlgorithm.SHA384WITHECDSA);
    EC_ALGS.add(SignatureAlgorithm.SHA512WITHECDSA);
    EC_ALGS.add(SignatureAlgorithm.MD5WITHECDSA);

    SKB_ALGORITHM_MAP.put(SignatureAlgorithm.SHA1WITHRSAANDMGF1, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA1);
    SKB_ALGORITHM_MAP.put(SignatureAlgorithm.SHA224WITHRSAANDMGF1, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA224);
    SKB_ALGORITHM_MAP.put(SignatureAlgorithm.SHA256WITHRSAANDMGF1, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA256);
    SKB_ALGORITHM_MAP.put(SignatureAlgorithm.SHA384WITHRSAANDMGF1, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA384);
    SKB_ALGORITHM_MAP.put(SignatureAlgorithm.SHA512WITHRSAANDMGF1, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA512);
    SKB_ALGORITHM_MAP.put(SignatureAlgorithm.MD5WITHRSAANDMGF1, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_PSS_MD5);
    SKB_ALGORITHM_MAP.put(SignatureAlgorithm.NONEWITHRSA, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA);
    SKB_ALGORITHM_MAP.put(SignatureAlgorithm.SHA1WITHRSA, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_SHA1);
    SKB_ALGORITHM_MAP.put(SignatureAlgorithm.SHA224WITHRSA, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_SHA224);
    SKB_ALGORITHM_MAP.put(SignatureAlgorithm.SHA256WITHRSA, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_SHA256);
    SKB_ALGORITHM_MAP.put(SignatureAlgorithm.SHA384WITHRSA, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_SHA384);
    SKB_ALGORITHM_MAP.put(SignatureAlgorithm.SHA512WITHRSA, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_SHA512);
    SKB_ALGORITHM_MAP.put(SignatureAlgorithm.MD5WITHRSA, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_MD5);
    // Plain ECDSA shares the SHA-1 transform with SHA1WITHECDSA, matching its SHA1 entry in
    // DIGEST_ALGORITHM_MAP.
    SKB_ALGORITHM_MAP.put(SignatureAlgorithm.ECDSA, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_ECDSA_SHA1);
    SKB_ALGORITHM_MAP.put(SignatureAlgorithm.NONEWITHECDSA, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_ECDSA);
    SKB_ALGORITHM_MAP.put(SignatureAlgorithm.SHA1WITHECDSA, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_ECDSA_SHA1);
    SKB_ALGORITHM_MAP.put(SignatureAlgorithm.SHA224WITHECDSA, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_ECDSA_SHA224);
    SKB_ALGORITHM_MAP.put(SignatureAlgorithm.SHA256WITHECDSA, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_ECDSA_SHA256);
    SKB_ALGORITHM_MAP.put(SignatureAlgorithm.SHA384WITHECDSA, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_ECDSA_SHA384);
    SKB_ALGORITHM_MAP.put(SignatureAlgorithm.SHA512WITHECDSA, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_ECDSA_SHA512);
    SKB_ALGORITHM_MAP.put(SignatureAlgorithm.MD5WITHECDSA, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_ECDSA_MD5);

    DIGEST_ALGORITHM_MAP.put(SignatureAlgorithm.NONEWITHRSA, DigestAlgorithm.NONE);
    DIGEST_ALGORITHM_MAP.put(SignatureAlgorithm.SHA1WITHRSA, DigestAlgorithm.SHA1);
    DIGEST_ALGORITHM_MAP.put(SignatureAlgorithm.SHA224WITHRSA, DigestAlgorithm.SHA224);
    DIGEST_ALGORITHM_MAP.put(SignatureAlgorithm.SHA256WITHRSA, DigestAlgorithm.SHA256);
    DIGEST_ALGORITHM_MAP.put(SignatureAlgorithm.SHA384WITHRSA, DigestAlgorithm.SHA384);
    DIGEST_ALGORITHM_MAP.put(SignatureAlgorithm.SHA512WITHRSA, DigestAlgorithm.SHA512);
    DIGEST_ALGORITHM_MAP.put(SignatureAlgorithm.MD5WITHRSA, DigestAlgorithm.MD5);

    DIGEST_ALGORITHM_MAP.put(SignatureAlgorithm.SHA1WITHRSAANDMGF1, DigestAlgorithm.SHA1);
    DIGEST_ALGORITHM_MAP.put(SignatureAlgorithm.SHA224WITHRSAANDMGF1, DigestAlgorithm.SHA224);
    DIGEST_ALGORITHM_MAP.put(SignatureAlgorithm.SHA256WITHRSAANDMGF1, DigestAlgorithm.SHA256);
    DIGEST_ALGORITHM_MAP.put(SignatureAlgorithm.SHA384WITHRSAANDMGF1, DigestAlgorithm.SHA384);
    DIGEST_ALGORITHM_MAP.put(SignatureAlgorithm.SHA512WITHRSAANDMGF1, DigestAlgorithm.SHA512);
    DIGEST_ALGORITHM_MAP.put(SignatureAlgorithm.MD5WITHRSAANDMGF1, DigestAlgorithm.MD5);

    DIGEST_ALGORITHM_MAP.put(SignatureAlgorithm.ECDSA, DigestAlgorithm.SHA1);
    DIGEST_ALGORITHM_MAP.put(SignatureAlgorithm.NONEWITHECDSA, DigestAlgorithm.NONE);
    DIGEST_ALGORITHM_MAP.put(SignatureAlgorithm.SHA1WITHECDSA, DigestAlgorithm.SHA1);
    DIGEST_ALGORITHM_MAP.put(SignatureAlgorithm.SHA224WITHECDSA, DigestAlgorithm.SHA224);
    DIGEST_ALGORITHM_MAP.put(SignatureAlgorithm.SHA256WITHECDSA, DigestAlgorithm.SHA256);
    DIGEST_ALGORITHM_MAP.put(SignatureAlgorithm.SHA384WITHECDSA, DigestAlgorithm.SHA384);
    DIGEST_ALGORITHM_MAP.put(SignatureAlgorithm.SHA512WITHECDSA, DigestAlgorithm.SHA512);
    DIGEST_ALGORITHM_MAP.put(SignatureAlgorithm.MD5WITHECDSA, DigestAlgorithm.MD5);


    DIGEST_LENGTH_MAP.put(DigestAlgorithm.NONE, 0);
    DIGEST_LENGTH_MAP.put(DigestAlgorithm.SHA1, 20);
    DIGEST_LENGTH_MAP.put(DigestAlgorithm.SHA224, 28);
    DIGEST_LENGTH_MAP.put(DigestAlgorithm.SHA256, 32);
    DIGEST_LENGTH_MAP.put(DigestAlgorithm.SHA384, 48);
    DIGEST_LENGTH_MAP.put(DigestAlgorithm.SHA512, 64);
    DIGEST_LENGTH_MAP.put(DigestAlgorithm.MD5, 16);

  }

  public SkbSignature(String algorithm) {
    IntegrityChecker.selfIntegrityChecking();
    // Upper-casing with a fixed locale lets names such as "sha256withEcdsa" match; an unknown name
    // makes valueOf throw IllegalArgumentException.
    this.algorithm = SignatureAlgorithm.valueOf(algorithm.toUpperCase(Locale.ENGLISH));
    digestAlgorithm = DIGEST_ALGORITHM_MAP.get(this.algorithm);
  }

  @Override
  public void engineSetParameter(AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException {
    // A null spec, a spec of another class, or any non-EC algorithm all fall to the exception
    // branch.
    if (EC_ALGS.contains(algorithm) && (params instanceof SkbEcParameterSpec)) {
      ecParams = ((SkbEcParameterSpec) params).getEccParameters();
    } else {
      throw new InvalidAlgorithmParameterException(new StringBuilder().append("Parameters not supported for algorithm: ").append(algorithm).toString());
    }
  }

  @Override
  public void engineSetParameter(String param, Object value) {
    throw new UnsupportedOperationException();
  }

  @Override
  public Object engineGetParameter(String param) {
    throw new UnsupportedOperationException();
  }

  /**
   * Only signing is implemented; both verification entry points always throw.
   */
  @Override
  public void engineInitVerify(PublicKey publicKey) {
    throw new UnsupportedOperationException("Verification not supported");
  }

  @Override
  public boolean engineVerify(byte[] sigBytes) {
    throw new UnsupportedOperationException("Verification not supported");
  }


  @Override
  public void engineInitSign(PrivateKey privateKey) throws InvalidKeyException {
    // Rejects keys not produced by this provider, because the transform needs the key's secure
    // data rather than encoded key material.
    if (!(privateKey instanceof SkbPrivateKey)) {
      throw new InvalidKeyException(new StringBuilder().append("Unsupported private key class: ").append(privateKey.getClass()).toString());
    }

    SkbSecureKey key = (SkbPrivateKey) privateKey;

    // The algorithm selects the transform's signature scheme; the extension set below adds
    // scheme-specific details.
    SignTransformParameters signParams = new SignTransformParameters(SKB_ALGORITHM_MAP.get(algorithm), key.getSecureData());
    if (RSA_PSS_ALGS.contains(algorithm)) {
      // The second argument is passed as null and the first is the digest length, for example 48
      // for SHA384WITHRSAANDMGF1.
      SignExtendedParameters pssParams = new RsaPssParameters(DIGEST_LENGTH_MAP.get(digestAlgorithm).intValue(), null);
      signParams.setExtension(pssParams);

    } else if (EC_ALGS.contains(algorithm)) {
      EccParameters curveParams = ecParams;
      if (curveParams == null) {
        // The key size is treated as bytes and turned into bits: a 32-byte key gives 256, and a
        // size of 0 leaves no way to pick a curve.
        final int quantity = key.getSize() * 8;
        if (quantity == 0) {
          throw new InvalidKeyException("Failed to init signature: EC parameters not set");
        }
        // A 66-byte key is a 521-bit curve
        curveParams = new SkbEcParameterSpec(quantity == 528 ? 521 : quantity).getEccParameters();
      }
      // Plain RSA algorithms reach the transform with no extension at all.
      signParams.setExtension(curveParams);
    }
    try {
      transform = Engine.createTransform(Transform.TransformType.SKB_TRANSFORM_TYPE_SIGN, signParams);
    } catch (Exception e) {
      // Creation failures surface as unchecked exceptions, not as InvalidKeyException.
      throw new RuntimeException("Failed to init signature", e);
    }
  }

  @Override
  public void engineUpdate(byte b) throws SignatureException {
    try {
      // Wraps the single byte in a one-element array so both update paths use the same transform
      // call.
      transform.addBytes(new byte[]{b});
    } catch (Exception e) {
      throw new SignatureException(e);
    }
  }

  @Override
  public void engineUpdate(byte[] b, int off, int len) throws SignatureException {
    try {
      transform.addBytes(b, off, len);
    } catch (Exception e) {
      throw new SignatureException(e);
    }
  }

  @Override
  public byte[] engineSign() throws SignatureException {
    try {
      // The first call, with a null buffer, is used only to learn the output size; the second call
      // fills a buffer of exactly that size.
      byte[] out = new byte[transform.getOutput(null)];
      transform.getOutput(out);
      // The transform returns ECDSA as raw r followed by s, which is converted to the DER form
      // expected of ECDSA signatures; RSA output is returned as is.
      return EC_ALGS.contains(algorithm) ? DerEncoder.encodeSignature(out) : out;
    } catch (Exception e) {
      throw new SignatureException("Failed to sign data", e);
    }
  }

  /**
   * Constant names must equal the upper-cased algorithm strings handed to the constructor.
   */
  public enum SignatureAlgorithm {
    NONEWITHRSA,
    SHA1WITHRSA,
    SHA224WITHRSA,
    SHA256WITHRSA,
    SHA384WITHRSA,
    SHA512WITHRSA,
    MD5WITHRSA,
    SHA1WITHRSAANDMGF1,
    SHA224WITHRSAANDMGF1,
    SHA256WITHRSAANDMGF1,
    SHA384WITHRSAANDMGF1,
    SHA512WITHRSAANDMGF1,
    MD5WITHRSAANDMGF1,
    ECDSA,
    NONEWITHECDSA,
    SHA1WITHECDSA,
    SHA224WITHECDSA,
    SHA256WITHECDSA,
    SHA384WITHECDSA,
    SHA512WITHECDSA,
    MD5WITHECDSA,
  }

  public enum DigestAlgorithm {
    NONE,
    SHA1,
    SHA224,
    SHA256,
    SHA384,
    SHA512,
    MD5
  }

  /**
   * Encodes a raw r||s signature as a DER SEQUENCE of two INTEGERs.
   */
  public static final class DerEncoder {
    private DerEncoder() {
    }

    /**
     * Writes a DER length field at off and returns the offset just past it; this only works when
     * getLenDER gives the same layout.
     */
    private static int copyLenToDER(byte[] dst, int off, int len) {
      // Short form: one byte holding the length itself.
      if (len < 127) {
        dst[off] = (byte) len;
        off += 1;
      } else {
        // getLenDER(len) minus len gives the prefix byte plus the number of length bytes; len 300
        // gives 303 minus 300, which is 3.
        int count = getLenDER(len) - len;
        // Adding 127 to count gives 0x80 plus the number of length bytes; with count 3 that is
        // 0x82.
        dst[off] = (byte) (count + 127);
        int end = off + count;
        int i = end - 1;
        // length bytes, big-endian, after the 0x80|n prefix
        do {
          dst[i] = (byte) len;
          len /= 256;
        } while (--i > off);
        off = end;
      }
      return off;
    }

    /**
     * For example, a 64-byte P-256 signature whose r has its top bit set and whose s does not
     * becomes 30 45 02 21 00 r 02 20 s, which is 71 bytes.
     */
    public static byte[] encodeSignature(byte[] sig) {
      // r and s are assumed to be equal-length halves of the input.
      int lr = sig.length / 2;
      BigInteger ir;
      {
        byte[] r = new byte[lr];
        System.arraycopy(sig, 0, r, 0, r.length);
        // Signum 1 reads the bytes as an unsigned magnitude, so a high first byte never yields a
        // negative integer.
        ir = new BigInteger(1, r);
      }

      BigInteger is;
      {
        byte[] r = new byte[lr];
        System.arraycopy(sig, lr, r, 0, r.length);
        is = new BigInteger(1, r);
      }

      {
        // toByteArray gives the minimal two's-complement form: leading zero bytes are dropped and
        // a 0x00 is prepended when the top bit is set, as DER INTEGER requires.
        byte[] r = ir.toByteArray();
        byte[] s = is.toByteArray();

        // The 2 counts the two INTEGER tag bytes; each getLenDER term adds that integer's length
        // field and content.
        int len = 2 + getLenDER(r.length) + getLenDER(s.length);
        // One byte for the SEQUENCE tag, plus the length field and body as sized by getLenDER.
        byte[] encoded = new byte[1 + getLenDER(len)];

        int off = 0;
        // 48 is the SEQUENCE tag 0x30 and 2 below is the INTEGER tag.
        encoded[off++] = 48;

        off = copyLenToDER(encoded, off, len);

        encoded[off++] = 2;
        off = copyLenToDER(encoded, off, r.length);
        System.arraycopy(r, 0, encoded, off, r.length);
        off += r.length;

        encoded[off++] = 2;
        off = copyLenToDER(encoded, off, s.length);
        System.arraycopy(s, 0, encoded, off, s.length);
        return encoded;
      }
    }

    /**
     * Returns len plus the size of the DER length field that precedes it: 33 gives 34, and 200
     * gives 202 because it needs a prefix byte and one length byte.
     */
    private static int getLenDER(int len) {
      int result = len + 1;
      // Above 127 the loop adds one for the prefix byte and one per base-256 digit of len.
      if (len > 127) {
        do {
          ++result;
          len /= 256;
        } while (len > 0);
      }
      return result;
    }
  }

}
