/*
 * Unchecked exception that hands an optional message and cause straight to RuntimeException; the
 * class is marked deprecated.
 */
package com.caldefen.android.secure.net;

@Deprecated
public class UnsupportedDigestAlgorithmException extends RuntimeException
{
  private static final long serialVersionUID = 319558534317118022L;
  private static long[] seeds = { 1433520605L, 252879052L, 1745551301L, 764838676L, 519721217L, 198784116L };
  
  public UnsupportedDigestAlgorithmException() {}
  
  public UnsupportedDigestAlgorithmException(String paramString)
  {
    super(paramString);
  }
  
  /**
   * Keeps the underlying cause attached, so its stack trace is printed with this exception.
   */
  public UnsupportedDigestAlgorithmException(String paramString, Throwable paramThrowable)
  {
    super(paramString, paramThrowable);
  }
}
