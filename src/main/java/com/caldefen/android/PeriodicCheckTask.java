/*
 * A TimerTask that calls runCheck on its ScanController's checker each time it runs, so the check
 * runs on the Timer's thread.
 */
package com.caldefen.android;

import java.util.TimerTask;

final class PeriodicCheckTask extends TimerTask {
    private ScanController owner;

    private static long[] keyTable = new long[3];

    static {
        keyTable[0] = 331213505L;
        keyTable[1] = 1984995966L;
        keyTable[2] = 1667521136L;
    }

    public PeriodicCheckTask(ScanController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The checker is read again on each run, so replacing it on the owner affects later runs.
        this.owner.checker.runCheck();
    }
}
