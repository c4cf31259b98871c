package app.locale;

import android.os.Build;

import app.biometric4.SharedHelper;

import app.platform.PlatformHelper;

/** Provides a lightweight locale bridge compatible across Android versions. */
public abstract class LocaleSupport {

    public static final LocaleProvider localeProvider;

    static {
        boolean hasModernSupport = Build.VERSION.SDK_INT >= 24;
        localeProvider = hasModernSupport ? new SharedHelper(7) : new PlatformHelper(7);
    }
}
