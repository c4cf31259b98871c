/*
 * Holds an activity, a view and six strings so that a PIN overlay launch can run later as a
 * Runnable. The action picks the launcher: 0 calls launchPinOverlay, and any other value calls
 * launchOtherIssuerPinOverlay. Both launchers are static and take the activity explicitly.
 */
package com.quamera.nofsdk.request;

import android.view.View;

public final class CFAPinRunnable implements Runnable {
    public final int action;
    public final CFAPinActivity activity;
    public final String valueOne;
    public final View view;
    public final String valueTwo;
    public final String valueThree;
    public final String valueFour;
    public final String valueFive;
    public final String valueSix;

    public CFAPinRunnable(CFAPinActivity activity, String valueOne, View view, String valueTwo, String valueThree, String valueFour, String valueFive, String valueSix, int action) {
        this.action = action;

        this.activity = activity;
        this.valueOne = valueOne;
        this.view = view;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
        this.valueFour = valueFour;
        this.valueFive = valueFive;
        this.valueSix = valueSix;
    }

    @Override public final void run() {
        // The stored values are passed by position: valueOne, then the view, then valueTwo through
        // valueSix. The constructor's argument order must therefore match the launcher's parameter
        // order, or values land in the wrong slots.
        switch (action) {
            case 0:
                CFAPinActivity.launchPinOverlay(activity, valueOne, view, valueTwo, valueThree, valueFour, valueFive, valueSix);
                return;
            default:
                CFAPinActivity.launchOtherIssuerPinOverlay(activity, valueOne, view, valueTwo, valueThree, valueFour, valueFive, valueSix);
        }
    }
}
