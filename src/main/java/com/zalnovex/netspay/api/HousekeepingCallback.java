package com.zalnovex.netspay.api;

import com.quamera.nofsdk.card.HousekeepingService;

/**
 * Stateless listener handed to runHousekeeping by AlarmReceiver on every alarm.
 */
public final class HousekeepingCallback implements HousekeepingService.HousekeepingListener {

    // nothing to do once housekeeping completes
    @Override
    public final void onHousekeepingDone() {
    }

}
