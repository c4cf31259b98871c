package app.filter;

import app.typeface.util.CommonHelpers;

import com.renretia.unified.cepas.purse.TxnLog;
import com.renretia.unified.cepas.purse.rsvp.PromotionProgram;
import com.renretia.unified.nets.entities.notification.SmartPrompt;

import java.util.Comparator;

/**
 * Picks one ordering by order. Each case casts both arguments, so an instance must only sort
 * elements of its case's type.
 */
public final class ItemComparator implements Comparator {
    public final int order;

    public ItemComparator(int order) {
        this.order = order;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (order) {
            case 0:
                // second is passed before first, which reverses compareNullable's order for TxnLog
                // dates.
                return CommonHelpers.compareNullable(((TxnLog) second).getDate().getTime(), ((TxnLog) first).getDate().getTime());
            case 10:
                int timeOrder = 1;
                // Earlier expiry sorts first. Explicit comparisons give exactly -1, 0 or 1.
                long time = ((PromotionProgram) first).expiry.getTime();
                long time2 = ((PromotionProgram) second).expiry.getTime();
                if (time == time2) {
                    timeOrder = 0;
                } else if (time > time2) {
                    timeOrder = 1;
                } else if (time < time2) {
                    timeOrder = -1;
                }
                return timeOrder;
            case 13:
                return CommonHelpers.compareNullable(((SmartPrompt) first).getCreateAt(), ((SmartPrompt) second).getCreateAt());
            // Orders 1-9, 11, 12, 14, 15 and the score order (library internals: font, view
            // elevation, text recognition and pool orderings; nothing in the app constructs them)
            // are kept in ItemComparatorUnusedKinds.java, not built.
            default:
                throw new IllegalArgumentException("order " + order);
        }
    }
}
