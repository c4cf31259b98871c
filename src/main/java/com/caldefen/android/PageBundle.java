package com.caldefen.android;

import java.util.List;

/**
 * Plain holder of a title, a list of item strings and a SessionState, kept as public fields with
 * no methods.
 */
public final class PageBundle {
   public String title;
   public List<String> items;
   public SessionState state;
   private static long[] keys = new long[6];

   static {
      keys[0] = 275385089L;
      keys[1] = 723963986L;
      keys[2] = 1648988328L;
      keys[3] = 717208033L;
      keys[4] = 2112731109L;
      keys[5] = 1145198158L;
   }
}
