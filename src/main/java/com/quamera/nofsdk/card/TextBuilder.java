package com.quamera.nofsdk.card;

import text.AmountDisplay;

public final class TextBuilder {

  /**
   * The log messages built in this package start from here.
   */
  public static StringBuilder createBuilder(String text){

    return AmountDisplay.newBuilder(text);
  }
}
