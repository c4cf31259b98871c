/*
 * Holds the process-wide PackageQuery and swaps between the real and the disabled implementation.
 * A caller that kept an earlier getInstance result keeps using the old object after setEnabled.
 */
package com.caldefen.android;

import android.content.Context;

public final class PackageManagerHolder {
    private static PackageQuery instance = new DisabledPackageManager();

    public static PackageQuery getInstance() {
        return instance;
    }

    public static boolean isEnabled() {
        return instance instanceof PackageManagerImpl;
    }

    public static void setEnabled(boolean z, Context context) {
        if (z) {
            instance = new PackageManagerImpl(context);
        } else {
            instance = new DisabledPackageManager();
        }
    }

    private PackageManagerHolder() {
    }
}
