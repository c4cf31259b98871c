/*
 * Holds two keys read from ConfigHolder at class load, plus helpers for hex output and error text.
 * ready becomes true on construction only when both keys are non-null.
 */
package com.quamera.nofsdk.card;

public final class CryptoUtil {

  public static String primaryKey = ConfigHolder.primaryValue;

  public static String secondaryKey = ConfigHolder.secondaryValue;
  
  public boolean ready = false;
  public String lastError = "";
  
  /**
   * Reads the two characters after the 11-character marker "Error no : ", so "Error no : 31
   * Invalid PIN message length" gives 31. The marker must be present and followed by two digits.
   */
  public final int parseErrorCode(String Ex) {
    int startIdx = Ex.indexOf("Error no : ");
    String errStr = Ex.substring(startIdx + 11, startIdx + 13);
    return Integer.parseInt(errStr);
  }
  
  public CryptoUtil() {
    checkKeys();
  }
  
  /**
   * ready stays false while either key from ConfigHolder is null.
   */
  public final void checkKeys() {
    if (primaryKey == null || secondaryKey == null) {
      return;
    }
    ready = true;
  }

  public static void fill(byte[] bytes, int val){
    for (int x = 0; x < bytes.length; x++) bytes[x] = (byte)val;
  }
  
  /**
   * Writes each byte as two uppercase hex digits, high nibble first. Masking after int promotion
   * keeps negative bytes correct, so (byte)0xF1 gives "F1".
   */
  public static String toHex(byte[] data){
    StringBuffer s=new StringBuffer();
    for(int i=0;i<data.length;++i) {
      s.append(Character.toUpperCase(Character.forDigit((data[i]&0xf0)>>4,16)));
      s.append(Character.toUpperCase(Character.forDigit(data[i]&0xf,16)));
    }

    return new String(s);
  }
}
