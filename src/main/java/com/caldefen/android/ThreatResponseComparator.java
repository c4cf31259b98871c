/*
 * Orders VGThreatResponse objects by delegating to ThreatResponseOrder for kind 0 or to
 * ThreatResponseSorter for any other kind.
 */
package com.caldefen.android;

import com.caldefen.android.vguard.model.VGThreatResponse;

import java.util.Comparator;

public final class ThreatResponseComparator implements Comparator {
    public final int kind;;

    public ThreatResponseComparator(int kind) {
        this.kind = kind;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        int i = this.kind;
        // This is a raw Comparator, and both arguments are cast before the kind is used. Any
        // element that is not a VGThreatResponse throws ClassCastException during sorting.
        VGThreatResponse first = (VGThreatResponse) obj;
        VGThreatResponse second = (VGThreatResponse) obj2;
        switch (i) {
            case 0:
                return ThreatResponseOrder.compareResponses(first, second);
            default:
                return ThreatResponseSorter.compareResponses(first, second);
        }
    }
}
