/*
 * Compares two objects by a rule chosen through order, so one class can act as many comparators.
 * Each branch casts both arguments to the type its order expects, so passing objects of another
 * type throws ClassCastException. Branches on int ranks subtract directly, others defer to
 * CommonHelpers.compareNullable or compareTo, and the elevation and score branches build -1, 0 or
 * 1 themselves with the larger value sorted first.
 */
package app.filter;

import android.view.View;

import app.typeface.util.CommonHelpers;

import com.google.android.gms.internal.mlkit_vision_text_common.zzv;
import com.renretia.unified.cepas.purse.TxnLog;
import com.renretia.unified.cepas.purse.rsvp.PromotionProgram;
import com.renretia.unified.nets.entities.notification.SmartPrompt;

import fonts.FontType;

import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;

import pool.OrderedItem;

import scoring.ScoredItem;

import sorting.SortEntry;

import textrecognition.TextRecognitionConfig;

import viewcompat.ContentCommitHelper;
import viewcompat.ElevationHelper;

/** Merged-table branches split off ItemComparator.java: orders nothing constructs (1-9, 11, 12, 14, 15, default score order); library internals, no caller (kept verbatim, excluded). */
final class ItemComparatorUnusedKinds {
    public final int order;

    ItemComparatorUnusedKinds(int order) {
        this.order = order;
    }

    public final int compare(Object first, Object second) {
        Object arg = first;
        Object arg2 = second;
        switch (order) {
            case 1:
                // The difference carries the sign: ranks 3 and 7 give -4, so the lower rank sorts
                // first.
                return ((OrderedItem) arg).rank - ((OrderedItem) arg2).rank;
            case 2:
                return ((Comparable) arg).compareTo((Comparable) arg2);
            case 3:
                return ((String) arg).compareToIgnoreCase((String) arg2);
            case 4:
                return CommonHelpers.compareNullable((Integer) ((Map.Entry) arg).getKey(), (Integer) ((Map.Entry) arg2).getKey());
            case 5:
                return CommonHelpers.compareNullable((Integer) ((Map.Entry) arg).getKey(), (Integer) ((Map.Entry) arg2).getKey());
            case 6:
                return CommonHelpers.compareNullable(((FontType) arg).rank, ((FontType) arg2).rank);
            case 7:
                return CommonHelpers.compareNullable(((fonts.FontEntry) arg).rank, ((fonts.FontEntry) arg2).rank);
            case 8:
                // Only the first element of each array is compared; an empty array throws
                // ArrayIndexOutOfBoundsException.
                return ((int[]) arg)[0] - ((int[]) arg2)[0];
            case 9:
                View view = (View) arg;
                View view2 = (View) arg2;
                WeakHashMap weakHashMap = ContentCommitHelper.viewStates;
                float elevation = ElevationHelper.getElevation(view);
                int elevationOrder = 1;
                float elevation2 = ElevationHelper.getElevation(view2);
                // Higher elevation sorts first: 4.0 against 2.0 gives -1. Equal values fall to 0,
                // and so does a NaN on either side, since neither > nor < holds for it.
                if (elevation > elevation2) {
                    elevationOrder = -1;
                } else if (!(elevation < elevation2)) {
                    elevationOrder = 0;
                }
                return elevationOrder;
            case 11:
                return CommonHelpers.compareNullable(((ranking.RankedEntry) arg).rank, ((ranking.RankedEntry) arg2).rank);
            case 12:
                return ((SortEntry) arg).rank - ((SortEntry) arg2).rank;
            case 14:
                Map.Entry entry = (Map.Entry) arg;
                Map.Entry entry2 = (Map.Entry) arg2;
                zzv config = TextRecognitionConfig.defaultConfig;
                return ((Integer) entry.getValue()).compareTo((Integer) entry2.getValue());
            case 15:
                // The second log is passed before the first, reversing the order compareNullable
                // would give for the two timestamps.
                return CommonHelpers.compareNullable(((TxnLog) arg2).getDate().getTime(), ((TxnLog) arg).getDate().getTime());
            default:
                int scoreOrder = 1;
                // Higher score sorts first: 0.9 against 0.5 gives -1, equal scores reach 0 through
                // >=, and a lower score gives 1. score() may be called twice on each item.
                if (((ScoredItem) arg).score() > ((ScoredItem) arg2).score()) {
                    scoreOrder = -1;
                } else if (((ScoredItem) arg).score() >= ((ScoredItem) arg2).score()) {
                    scoreOrder = 0;
                }
                return scoreOrder;
        }
    }
}
