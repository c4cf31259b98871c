/*
 * Keeps one process-wide Context: the first getInstance call creates the holder, and later calls
 * return it and ignore their argument.
 */
package com.quamera.nofsdk.card;

import android.content.Context;

public final class ContextHolder {

  public static ContextHolder instance = null;

  public Context context = null;

  public static ContextHolder getInstance(Context context){
    if (instance == null) {
      instance = new ContextHolder(context);
    }
    return instance;
  }

  public ContextHolder(Context context){
    this.context = context;
  }

}
