/*
 * Forwards PackageQuery calls to the Android PackageManager taken from a Context, wrapping
 * NameNotFoundException in VGException for single-package lookups. Installer, application-info and
 * installed-package queries choose between newer and older platform overloads by comparing
 * Build.VERSION.SDK_INT with key-derived thresholds. Intent-resolution answers come from the key
 * table, and the launcher query leaves out debuggable apps. PackageManagerHolder creates an
 * instance when package queries are enabled.
 */
package com.caldefen.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Build;

import com.caldefen.android.internal.vguard.util.AppCompatUtil;
import com.caldefen.android.vguard.VGException;

import java.util.ArrayList;
import java.util.List;

class PackageManagerImpl implements PackageQuery {
    private static long[] keyTable = new long[7];
    private PackageManager packageManager;
    @Override // com.caldefen.android.PackageQuery
    public final long computeChecksum(Context context) throws VGException { return ChecksumUtil.computeChecksum(this, context); }

    private static final String TAG = "VGPackageManager";

    static {
        keyTable[0] = 1526163750L;
        keyTable[1] = 982808602L;
        keyTable[2] = 1273959696L;
        keyTable[3] = 1906982756L;
        keyTable[4] = 812001095L;
        keyTable[5] = 1163837330L;
        keyTable[6] = 1178536123L;
    }

    @Override // com.caldefen.android.PackageQuery
    public List<ResolveInfo> queryBroadcastReceivers(Intent intent, int i) {
        return this.packageManager.queryBroadcastReceivers(intent, i);
    }

    @Override // com.caldefen.android.PackageQuery
    public String getInstallerPackageName(String str) {
        try {
            // On newer SDKs this returns the initiating package of the install source rather than
            // the installer. Either path can give null when the platform records none, and
            // AccessibilityScanner treats null like an empty string.
            if (Build.VERSION.SDK_INT >= ((0x71AA3F7A) ^ 1906982756)) {
                return this.packageManager.getInstallSourceInfo(str).getInitiatingPackageName();
            }
            return this.packageManager.getInstallerPackageName(str);
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
            e.getMessage();
            // A missing package, or an argument the platform rejects, gives an empty string
            // instead of an exception.
            return "";
        }
    }

    @Override // com.caldefen.android.PackageQuery
    public PackageInfo getPackageInfo(String str, int i)
            throws VGException {
        try {
            return this.packageManager.getPackageInfo(str, i);
        } catch (PackageManager.NameNotFoundException e) {
            throw new VGException(e);
        }
    }

    @Override // com.caldefen.android.PackageQuery
    public Signature[] getSignatures(String str)
            throws VGException {
        try {
            // The flags come from the key table, and only the signatures field of the returned
            // PackageInfo is kept.
            return this.packageManager.getPackageInfo(str, (0x5AF76966) ^ 1526163750)
                    .signatures;
        } catch (PackageManager.NameNotFoundException e) {
            throw new VGException(e);
        }
    }

    @Override // com.caldefen.android.PackageQuery
    public List<ApplicationInfo> getInstalledApplications(int i) {
        return this.packageManager.getInstalledApplications(i);
    }

    @Override // com.caldefen.android.PackageQuery
    public ApplicationInfo getApplicationInfo(String str, int i)
            throws VGException {
        try {
            return this.packageManager.getApplicationInfo(str, i);
        } catch (PackageManager.NameNotFoundException e) {
            throw new VGException(e);
        }
    }

    @Override // com.caldefen.android.PackageQuery
    public List<ResolveInfo> queryIntentActivities(Intent intent, int i) {
        return this.packageManager.queryIntentActivities(intent, i);
    }

    @Override // com.caldefen.android.PackageQuery
    public ApplicationInfo getApplicationInfoForSdk(String str)
            throws VGException {
        try {
            // Above the key-derived SDK threshold that getInstalledPackages also uses, the
            // ApplicationInfoFlags overload is called; older SDKs take the int overload with
            // META_DATA_FLAG.
            if (Build.VERSION.SDK_INT > ((0x3A94783B) ^ (int) keyTable[1])) {
                return this.packageManager.getApplicationInfo(str, PackageManager.ApplicationInfoFlags.of(
                        ((0x4BEF1590) ^ 1273959696)));
            }
            return this.packageManager.getApplicationInfo(str, META_DATA_FLAG);
        } catch (PackageManager.NameNotFoundException e) {
            throw new VGException(e);
        }
    }

    @Override // com.caldefen.android.PackageQuery
    public CharSequence getApplicationLabel(ApplicationInfo applicationInfo) {
        // A null ApplicationInfo gives a null label without calling the platform.
        if (applicationInfo != null) {
            return this.packageManager.getApplicationLabel(applicationInfo);
        }
        return null;
    }

    @Override // com.caldefen.android.PackageQuery
    public List<PackageInfo> getInstalledPackages(int i) {
        // Same threshold as getApplicationInfoForSdk: newer SDKs wrap the caller's int flags in
        // PackageInfoFlags, older ones pass them directly.
        if (Build.VERSION.SDK_INT > ((0x3A94783B) ^ (int) keyTable[1])) {
            return this.packageManager.getInstalledPackages(PackageManager.PackageInfoFlags.of(i));
        }
        return this.packageManager.getInstalledPackages(i);
    }

    private PackageManagerImpl() {
    }

    public PackageManagerImpl(Context context) {
        this.packageManager = context.getPackageManager();
    }

    @Override // com.caldefen.android.PackageQuery
    public void touchSystemSharedLibraries() {
        // The returned names are discarded; only the platform call is made.
        this.packageManager.getSystemSharedLibraryNames();
    }

    @Override // com.caldefen.android.PackageQuery
    public boolean canResolveIntent(Intent intent) {
        // Both answers come from key-table expressions, one for an intent that resolves to an
        // activity and one for an intent that does not.
        if (intent.resolveActivityInfo(this.packageManager,
                (0x455EBF92) ^ 1163837330) != null) {
            return ((((int) keyTable[6]) ^ 0x463f08ba) & 1) != 0;
        }
        return (((int) keyTable[5]) ^ 1163837330) % 2 != 0;
    }

    @Override // com.caldefen.android.PackageQuery
    public List<String> getLaunchableApps() {
        ArrayList arrayList = new ArrayList();
        try {
            // Asks for activities with the MAIN action and LAUNCHER category; the intent flags and
            // query flags come from the key table.
            Intent intent = new Intent("android.intent.action.MAIN", null);
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setFlags(((0x20462747) ^ (int) keyTable[4]));
            for (ResolveInfo resolveInfo : this.packageManager.queryIntentActivities(
                    intent, (0x455EBF92) ^ (int) keyTable[5])) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                // Debuggable apps are skipped, and a package with several launcher activities is
                // added once per activity.
                if (!AppCompatUtil.isDebuggableApp(activityInfo.applicationInfo)) {
                    arrayList.add(activityInfo.applicationInfo.packageName);
                }
            }
        } catch (Exception e) {
        }
        // Any exception ends the loop, and the names gathered up to that point are returned.
        return arrayList;
    }
}
