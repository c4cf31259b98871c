/*
 * Returns a fresh StringBuilder seeded with the text, so log messages can chain append calls.
 */
package com.quamera.nofsdk.card;

public final class TextBuilder {

  public static StringBuilder createBuilder(String text){

    return new StringBuilder(text);
  }
}
