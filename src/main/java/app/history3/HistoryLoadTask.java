package app.history3;

import kotlin.collections.CollectionsKt;

import app.binding.FragmentHistoryFiltersBinding;
import app.history.filter.FilterState;
import app.vehicle.VehicleListAdapter;
import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.quamera.nofsdk.card.KeyReplenisher;
import com.renretia.unified.nets.entities.history.filter.FilterParam;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Runs one of two jobs chosen by kind: 0 fills a FilterFragment's log-type list, and any other
 * value passes target, cast to StatusCallback, to KeyReplenisher.notifySuccess.
 */
public final class HistoryLoadTask implements Runnable {

    public final Object target;
    public final int kind;

    public HistoryLoadTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                FilterFragment fragment = (FilterFragment) target;
                VehicleListAdapter logTypeAdapter = new VehicleListAdapter(LogTypeItemInflater.INSTANCE, 3);
                logTypeAdapter.setItems(new ArrayList<>());
                fragment.logTypeAdapter = logTypeAdapter;

                FragmentHistoryFiltersBinding binding2 = fragment.getBinding();
                binding2.recyclerView.setAdapter(fragment.logTypeAdapter);
                VehicleListAdapter logTypeAdapter2 = fragment.logTypeAdapter;
                // The fragment's adapter field was assigned just above, so this check only matters
                // if another thread resets it.
                if (logTypeAdapter2 != null) {
                    FilterState filterState = fragment.filterState;
                    FilterParam fromFilter3 = filterState != null ? filterState.fromFilter : null;
                    Object logTypes3 = fromFilter3 != null ? fromFilter3.getLogTypeList() : null;
                    // Without a filter state, a from-filter or a log-type list, an empty list is used
                    // instead, so addAll is never given null.
                    if (logTypes3 == null) {
                        logTypes3 = CollectionsKt.emptyList();
                    }
                    ((ArrayList) logTypeAdapter2.getItems()).addAll((Collection) logTypes3);
                    logTypeAdapter2.notifyDataSetChanged();
                }
                // The progress indicator is hidden only after the list is filled.
                fragment.dismissProgress();
                break;
            default:
                KeyReplenisher.notifySuccess((StatusCallback) target);
                return;
        }
    }
}
