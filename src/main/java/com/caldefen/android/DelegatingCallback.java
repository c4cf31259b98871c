/*
 * Callback that passes success on to a wrapped callback and does nothing when that callback is
 * null. Callback is an inner class of VGuardFactory, so the constructor uses factory.super to bind
 * it to an enclosing factory instance.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.vguard.VGuardFactory;

public final class DelegatingCallback extends VGuardFactory.Callback {
   private VGuardFactory.Callback delegate;
   private VGuardFactory factory;

   public DelegatingCallback(VGuardFactory factory, Context context, VGuardFactory.Builder builder, VGuardFactory.Callback delegate) {
      factory.super(context, builder);
      this.factory = factory;
      this.delegate = delegate;
   }

   @Override
   public final void success() {
      VGuardFactory.Callback callback = this.delegate;
      if(callback != null) {
         callback.success();
      }

   }
}
