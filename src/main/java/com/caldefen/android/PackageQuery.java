/*
 * Declares the package-manager operations the scanners use. PackageManagerImpl implements them
 * over the Android package manager, and DisabledPackageManager implements them without any
 * platform calls. Single-package lookups report failures as VGException.
 */
package com.caldefen.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;

import com.caldefen.android.vguard.VGException;

import java.util.List;

public interface PackageQuery {
    public static final int MAX_BUFFER_SIZE = 4096;
    public static final int MAX_RETRIES = 4;
    /**
     * PackageManagerImpl passes this value to the int overload of getApplicationInfo on older
     * SDKs.
     */
    public static final int META_DATA_FLAG = 128;
    public static final int MIN_RETRIES = 2;
    /**
     * Same text as the message DisabledPackageManager puts in its VGException.
     */
    public static final String DISABLED_MESSAGE = "PackageManager is disabled";

    long computeChecksum(Context context) throws VGException;

    boolean canResolveIntent(Intent intent);

    CharSequence getApplicationLabel(ApplicationInfo applicationInfo);

    ApplicationInfo getApplicationInfo(String str, int i) throws VGException;

    ApplicationInfo getApplicationInfoForSdk(String str) throws VGException;

    List<ApplicationInfo> getInstalledApplications(int i);

    List<PackageInfo> getInstalledPackages(int i);

    List<String> getLaunchableApps();

    /**
     * Both implementations shown return an empty string instead of throwing when no installer is
     * found.
     */
    String getInstallerPackageName(String packageName);

    PackageInfo getPackageInfo(String str, int i) throws VGException;

    Signature[] getSignatures(String str) throws VGException;

    List<ResolveInfo> queryBroadcastReceivers(Intent intent, int i);

    List<ResolveInfo> queryIntentActivities(Intent intent, int i);

    void touchSystemSharedLibraries();
}
