package app.vcc.filter;

import app.ui.Destroyable;

import com.renretia.unified.nets.entities.vcc.transaction.filter.VCCFilterParam;

import java.util.Calendar;

public final class TransactionFilterState implements Destroyable {

    public VCCFilterParam filterParam;
    public Calendar startDate;
    public Calendar endDate;

    @Override
    public final void onDestroy() {
        throw null;
    }
}
