/*
 * Encodes a PIN message into an EM_LEN-byte block. A data block holds a SHA-512 digest of the
 * seed, zero padding, a 0x01 marker and the message. That data block is masked with bytes derived
 * from a random value, and the random value is masked with bytes derived from the masked block.
 * getEncodedBlock hands out a copy of the result.
 */
package com.quamera.nofsdk.card;

import com.quamera.crypto.NetsCryptoUtil;

import java.security.SecureRandom;

public final class PinBlockEncryptor {

  public PinBlockEncryptor(PinCipher pinCipher, String secretString) throws PinException {

    // These lengths are static, so each construction resets them for every instance: HASH_LEN
    // becomes 64, MAX_MESSAGE_LENGTH 126 and DB_LEN 255 - 64 = 191. That way the 64 masked random
    // bytes plus the 191-byte masked block fill EM_LEN exactly.
    HASH_LEN = 64;
    String primaryKey = CryptoUtil.primaryKey;
    MAX_MESSAGE_LENGTH = 126;

    DB_LEN = EM_LEN - HASH_LEN;
    // encryptPin writes into this array, so the array must exist before the call.
    this.encodedBlock = new byte[EM_LEN];
    byte[] result = encryptPin(pinCipher, secretString);
    this.encodedBlock = result;
    String encodedStr = NetsCryptoUtil.convertHexArrayToString(encodedBlock);
    // encryptPin replaces seed, so this line must run after it to capture the bytes decoded from
    // secretString.
    this.seedHex = NetsCryptoUtil.convertHexArrayToString(seed);
  }

  public static int HASH_LEN = 20;
  public static int EM_LEN;
  public static int MAX_MESSAGE_LENGTH;
  public static int DB_LEN;

  static {
    String primaryKey = CryptoUtil.primaryKey;
    MAX_MESSAGE_LENGTH = 214;
    EM_LEN = 255;
    DB_LEN = 235;
  }

  public byte[] seed = new byte[16];
  public byte[] encodedBlock;
  public String seedHex;

  public final byte[] encryptPin(PinCipher pinCipher, String secretString) throws PinException {

    Byte buf_in[] = new Byte[MAX_MESSAGE_LENGTH];
    byte[] paddedMessage = new byte[MAX_MESSAGE_LENGTH];
    byte[] dataBlock = new byte[DB_LEN];
    byte[] dbMask = new byte[DB_LEN];
    byte[] maskedDB = new byte[DB_LEN];

    byte[] allZeros = new byte[HASH_LEN];
    byte[] randomPaddingBytes = new byte[HASH_LEN];
    byte[] bMask = new byte[HASH_LEN];
    byte[] maskedSeedPaddingBytes = new byte[HASH_LEN];
    byte[] btmp = null;

    int idx;

    int mLength = pinCipher.messageLength;
    // The message must be 17 to MAX_MESSAGE_LENGTH bytes long. messageBytes must hold at least
    // mLength Byte entries and no more than MAX_MESSAGE_LENGTH.
    if (mLength < 16 + 1 || mLength > MAX_MESSAGE_LENGTH) {
      throw new PinException("Error no : 31 Invalid PIN message length");
    }
    int vSize = pinCipher.messageBytes.size();
    for (idx = 0; idx < vSize; idx++) {
      buf_in[idx] = (Byte) pinCipher.messageBytes.elementAt(idx);
    }

    SecureRandom rand = new SecureRandom();

    seed = NetsCryptoUtil.hexStringToByteArray(secretString);

    //SHA-512 the seed
    DigestCalculator messageDigest = new DigestCalculator("SHA-512");
    btmp = messageDigest.digest(seed);

    CryptoUtil.fill(dataBlock, 0);
    System.arraycopy(btmp, 0, dataBlock, 0, HASH_LEN);
    // This simplifies to DB_LEN - mLength - 1, which puts the marker just before a message that
    // ends on the last byte. For mLength 17 the marker sits at 173 and the message at 174 to 190.
    idx = DB_LEN - HASH_LEN - mLength - 1 + HASH_LEN;
    dataBlock[idx] = 1;
    idx++;
    for (int k = 0; k < mLength; k++) {
      paddedMessage[k] = buf_in[k].byteValue();
    }
    System.arraycopy(paddedMessage, 0, dataBlock, idx, mLength);

    rand.nextBytes(randomPaddingBytes);

    maskGenerationFunction(randomPaddingBytes, dbMask, DB_LEN);

    xorBytes(dataBlock, dbMask, maskedDB);

    // The random value's mask is derived from the masked block, so the masked block must be
    // computed first.
    maskGenerationFunction(maskedDB, bMask, HASH_LEN);

    xorBytes(randomPaddingBytes, bMask, maskedSeedPaddingBytes);

    System.arraycopy(maskedSeedPaddingBytes, 0, encodedBlock, 0, HASH_LEN);
    System.arraycopy(maskedDB, 0, encodedBlock, HASH_LEN, DB_LEN);
    return encodedBlock;
  }

  /**
   * Fills the first ILen bytes of outStr with SHA-512 digests of inStr followed by a 4-byte
   * big-endian counter starting at 0. ILen 191 uses counters 0 to 2 and copies 64 + 64 + 63 bytes.
   * inStr's length plus 4 must fit in EM_LEN.
   */
  public final void maskGenerationFunction(byte[] inStr, byte[] outStr, int ILen) {
    byte[] inStrX = new byte[EM_LEN];
    byte[] digRes = new byte[HASH_LEN];
    int inStrLen = inStr.length;

    int Times = ILen / HASH_LEN;
    int leftBytes = ILen - Times * HASH_LEN;
    if (leftBytes > 0) {
      Times++;
    }
    int idx1 = Times;
    byte[] tmpArray = new byte[inStrLen + 4];
    for (int idx = 0; idx < idx1; idx++) {
      int tmpInt = idx;
      byte[] fourBytes = new byte[4];
      fourBytes[0] = (byte) (tmpInt >>> 24);
      fourBytes[1] = (byte) (tmpInt >>> 16);
      fourBytes[2] = (byte) (tmpInt >>> 8);
      fourBytes[3] = (byte) tmpInt;

      System.arraycopy(inStr, 0, inStrX, 0, inStrLen);
      System.arraycopy(fourBytes, 0, inStrX, inStrLen, 4);

      System.arraycopy(inStrX, 0, tmpArray, 0, inStrLen + 4);
      DigestCalculator messageDigest = new DigestCalculator("SHA-512");
      digRes = messageDigest.digest(tmpArray);
      if (idx != Times - 1) {
        System.arraycopy(digRes, 0, outStr, idx * HASH_LEN, HASH_LEN);
      } else {
        if (leftBytes > 0) {
          System.arraycopy(digRes, 0, outStr, idx * HASH_LEN, leftBytes);
        } else {
          System.arraycopy(digRes, 0, outStr, idx * HASH_LEN, HASH_LEN);
        }
      }
    }
  }

  /**
   * Loops over first.length bytes, so second and str must be at least that long.
   */
  public final void xorBytes(byte[] first, byte[] second, byte[] str) {
    int idx1 = first.length;
    for (int idx = 0; idx < idx1; idx++) {
      str[idx] = (byte) (first[idx] ^ second[idx]);
    }
  }

  /**
   * Returns a copy so callers cannot change the stored block.
   */
  public final byte[] getEncodedBlock() {
    byte[] encodedBlockTmp = this.encodedBlock;
    return encodedBlockTmp.clone();
  }
}
