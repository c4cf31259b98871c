package com.quamera.nofsdk.card;

/**
 * Runs the queued housekeeping tasks (login check, key replenishment) and tells the listener when
 * they are done. HceSdkManager implements it on HousekeepRunner.
 */
public interface HousekeepingService {
    void runHousekeeping(HousekeepingListener listener);

    interface HousekeepingListener {
        void onHousekeepingDone();
    }
}
