/*
 * Takes the place of the package manager when package queries are turned off. List queries return
 * empty lists, the installer lookup returns an empty string and labels are null. Lookups of a
 * single package's application or package info throw VGException with the disabled message. The
 * signature array and the intent-resolution answer come from the key table, and the checksum is
 * delegated to ChecksumUtil as in PackageManagerImpl. PackageManagerHolder installs this by
 * default and when setEnabled gets false.
 */
package com.caldefen.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;

import com.caldefen.android.vguard.VGException;

import java.util.Collections;
import java.util.List;

class DisabledPackageManager implements PackageQuery {
    @Override // com.caldefen.android.PackageQuery
    public final long computeChecksum(Context context) throws VGException { return ChecksumUtil.computeChecksum(this, context); }

    private static long[] keyTable = new long[1];

    static {
        keyTable[0] = 334052923L;
    }

    public DisabledPackageManager() {
    }

    @Override // com.caldefen.android.PackageQuery
    public List<ResolveInfo> queryBroadcastReceivers(Intent intent, int i) {
        // Collections.emptyList is immutable, so a caller that adds to a returned list gets
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override // com.caldefen.android.PackageQuery
    public String getInstallerPackageName(String str) {
        return "";
    }

    @Override // com.caldefen.android.PackageQuery
    public CharSequence getApplicationLabel(ApplicationInfo applicationInfo) {
        return null;
    }

    @Override // com.caldefen.android.PackageQuery
    public ApplicationInfo getApplicationInfo(String str, int i)
            throws VGException {
        throw new VGException("PackageManager is disabled");
    }

    @Override // com.caldefen.android.PackageQuery
    public void touchSystemSharedLibraries() {
    }

    @Override // com.caldefen.android.PackageQuery
    public ApplicationInfo getApplicationInfoForSdk(String str)
            throws VGException {
        throw new VGException("PackageManager is disabled");
    }

    @Override // com.caldefen.android.PackageQuery
    public List<ResolveInfo> queryIntentActivities(Intent intent, int i) {
        return Collections.emptyList();
    }

    @Override // com.caldefen.android.PackageQuery
    public List<PackageInfo> getInstalledPackages(int i) {
        return Collections.emptyList();
    }

    @Override // com.caldefen.android.PackageQuery
    public List<ApplicationInfo> getInstalledApplications(int i) {
        return Collections.emptyList();
    }

    @Override // com.caldefen.android.PackageQuery
    public List<String> getLaunchableApps() {
        return Collections.emptyList();
    }

    @Override // com.caldefen.android.PackageQuery
    public PackageInfo getPackageInfo(String str, int i)
            throws VGException {
        throw new VGException("PackageManager is disabled");
    }

    @Override // com.caldefen.android.PackageQuery
    public Signature[] getSignatures(String str) {
        // The length comes from the key table, and the array holds only null elements.
        return new Signature[(((int) keyTable[0]) ^ 0x13e93e3b)];
    }

    @Override // com.caldefen.android.PackageQuery
    public boolean canResolveIntent(Intent intent) {
        // The answer is fixed by the key table, not by the intent.
        return ((((int) keyTable[0]) ^ 0x13e93e3b) & 1) != 0;
    }
}
