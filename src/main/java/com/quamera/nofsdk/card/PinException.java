/*
 * A checked exception carrying an error text, such as PinBlockEncryptor's "Error no : 31" message.
 */
package com.quamera.nofsdk.card;

public final class PinException extends Exception {

  public static final long serialVersionUID = -2740153767582114766L;

  public PinException(String str) {
    super(str);
  }
}
