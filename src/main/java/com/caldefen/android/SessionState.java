package com.caldefen.android;

/**
 * Plain holder that groups a NamedValue, a SessionRecord, a LongTriple, a boolean flag and four
 * ints as public fields, with no methods.
 */
public final class SessionState {
   public NamedValue listener;
   public boolean enabled;
   public SessionRecord callback;
   public int limit;
   public int index;
   public int flags;
   public int mode;
   public LongTriple config;
   private static long[] keys = new long[4];

   static {
      keys[0] = 212693640L;
      keys[1] = 1598842880L;
      keys[2] = 1219154852L;
      keys[3] = 447391130L;
   }
}
