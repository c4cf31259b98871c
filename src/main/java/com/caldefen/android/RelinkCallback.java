/*
 * Callback whose success step loads the native library "checks" through relink's LibraryLoader,
 * using the factory's relink logger and force set to true. The delegate callback goes to the
 * loader rather than being called here. The loader uses loadContext, which is separate from the
 * context given to the superclass.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.vguard.VGuardFactory;

import relink.LibraryLoader;

public final class RelinkCallback extends VGuardFactory.Callback {
   private Context context;
   private VGuardFactory.Callback delegate;
   private VGuardFactory factory;

   public RelinkCallback(VGuardFactory factory, Context context, VGuardFactory.Builder builder, Context loadContext, DelegatingCallback delegate) {
      factory.super(context, builder);
      this.factory = factory;
      this.context = loadContext;
      this.delegate = delegate;
   }

   @Override
   public final void success() {
      VGuardFactory.RelinkLogger logger = this.factory.relinkLogger;
      VGuardFactory.Callback callback = this.delegate;
      LibraryLoader loader = new LibraryLoader();
      loader.logger = logger;
      loader.force = true;
      loader.loadLibrary(this.context, "checks", callback);
   }
}
