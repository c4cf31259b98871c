/*
 * Defers one boolean setting to a static setter so it can run as a Runnable: kind 0 calls
 * PinningTrustManager.updateDisabled and any other kind, negative ones included, calls
 * PinningTrustManager2.setDebugMode.
 */
package com.caldefen.android;

public final class BooleanTask implements Runnable {
    public final int kind;;
    public final boolean flag;

    public BooleanTask(boolean flag, int kind) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                PinningTrustManager.updateDisabled(this.flag);
                return;
            default:
                PinningTrustManager2.setDebugMode(this.flag);
                return;
        }
    }
}
