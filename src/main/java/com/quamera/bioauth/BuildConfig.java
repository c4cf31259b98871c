package com.quamera.bioauth;

/** Build constants of the biometric SDK (release build: no insecure debug TLS). */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.quamera.bioauth";
}
