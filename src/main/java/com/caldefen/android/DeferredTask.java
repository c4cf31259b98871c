/*
 * Packs a call to a static method on TouchStateHandler, ThreatResponseSorter or ScanHelper into a
 * Runnable, holding up to three untyped arguments until run executes on whatever thread receives
 * it. The kind fixed at construction chooses the call, and each branch casts the stored objects to
 * the types that call expects.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.vguard.VGuardFactory;
import com.caldefen.android.vguard.model.VGScanLevel;
import com.caldefen.android.vguard.model.VGVirtualTapType;

import java.util.ArrayList;
import java.util.List;

public final class DeferredTask implements Runnable {
    public final int kind;;
    /**
     * Stored untyped, so a kind paired with arguments of the wrong types is caught only by a
     * ClassCastException when run executes, not at construction.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public DeferredTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                TouchStateHandler.applyVirtualTap((TouchStateHandler) this.first, (VGVirtualTapType) this.second, (VirtualTapRequest) this.third);
                return;
            case 1:
                Context context = (Context) this.second;
                ArrayList arrayList = (ArrayList) this.third;
                ThreatResponseSorter.process((ThreatResponseSorter) this.first, context, arrayList);
                return;
            case 2:
                ScanHelper.processPayload((ScanHelper) this.first, (byte[]) this.second, (Context) this.third);
                return;
            case 3:
                List list = (List) this.second;
                ScanHelper.scan((ScanHelper) this.first, list, (VGScanLevel) this.third);
                return;
            case 4:
                Context context2 = (Context) this.second;
                ScanCallbackHolder scanCallbackHolder = (ScanCallbackHolder) this.third;
                ScanHelper.scanWithCallback((ScanHelper) this.first, context2, scanCallbackHolder);
                return;
            case 5:
                ArrayList list2 = (ArrayList) this.second;
                ScanHelper.scanAll((ScanHelper) this.first, list2, (VGScanLevel) this.third);
                return;
            // Any kind outside 0 to 5 runs ScanHelper.initialize. Unlike the other branches, first
            // is a Context here rather than the receiving instance, and third must be a String.
            default:
                ScanHelper.initialize((Context) this.first, (VGuardFactory.Builder) this.second, (String) this.third);
                return;
        }
    }
}
