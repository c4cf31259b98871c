/*
 * Stands in for platform logging with the same static method shapes for debug, error, info,
 * verbose, warn and wtf levels, so call sites compile unchanged while nothing is written. No state
 * is kept between calls and call order does not matter.
 */
package com.caldefen.android.internal.vguard.util;

/** Logging stub: every call is a no-op that returns -1. */
public class Log {

  private static long[] hashes =
      new long[] {
        1406617147L,
        167895212L,
        675749832L,
        1792861676L
      };

  /**
   * The private constructor means the class is used only through its static methods.
   */
  private Log() {}

  public static int d(String tag, String msg) {
    return -1;
  }

  public static int d(String tag, String msg, Throwable tr) {
    return -1;
  }

  public static int e(String tag, String msg) {
    return -1;
  }

  public static int e(String tag, String msg, Throwable tr) {
    return -1;
  }

  public static int i(String tag, String msg) {
    return -1;
  }

  public static int i(String tag, String msg, Throwable tr) {
    return -1;
  }

  public static int v(String tag, String msg) {
    return -1;
  }

  public static int v(String tag, String msg, Throwable tr) {
    return -1;
  }

  public static int w(String tag, String msg) {
    return -1;
  }

  public static int w(String tag, String msg, Throwable tr) {
    return -1;
  }

  /**
   * The throwable is neither read nor rethrown, as with every other overload here.
   */
  public static int w(String tag, Throwable tr) {
    return -1;
  }

  public static int wtf(String tag, String msg) {
    return -1;
  }

  public static int wtf(String tag, String msg, Throwable tr) {
    return -1;
  }

  public static int wtf(String tag, Throwable tr) {
    return -1;
  }
}
