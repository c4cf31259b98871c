/*
 * Listener told when a scan starts and when it finishes, each time with the list of ConfigEntry
 * items and the VGScanLevel of that scan.
 */
package com.caldefen.android;

import com.caldefen.android.vguard.model.VGScanLevel;

import java.util.List;

public interface ScanCallback {

    void onScanStarted(List<ConfigEntry> list, VGScanLevel scanLevel);
    void onScanFinished(List<ConfigEntry> list, VGScanLevel scanLevel);
}
