/*
 * The action id is fixed per instance. invoke casts its argument to the type that action expects,
 * calls one ScanpayFragment method and always returns Unit.
 */
package app.home2;

import android.view.View;

import com.google.android.gms.location.LocationSettingsResponse;
import com.renretia.unified.nets.utils.DiagnosticsLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Callback for ScanpayFragment: location settings results reload the home data, view clicks
 * open a dialog or the scan settings.
 */
public final class SettingsResultHandler implements Function1 {
    public final int actionId;
    public final ScanpayFragment fragment;

    public SettingsResultHandler(ScanpayFragment fragment, int act) {
        this.actionId = act;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        Unit _default = Unit.INSTANCE;

        ScanpayFragment fragment = this.fragment;

        // Ids 1 and 2 expect a View, which is not passed on. Id 0 and every other id, negatives
        // included, cast to LocationSettingsResponse and call reloadHomeData.
        switch (this.actionId) {
            case 0: {
                // An argument of another type throws ClassCastException here; null passes the
                // cast.
                LocationSettingsResponse settingsResponse = (LocationSettingsResponse) value;
                Boolean loggingEnabled = DiagnosticsLogger.enabled;

                fragment.reloadHomeData();
                break;
            }
            case 1: {
                View rootView = (View) value;
                fragment.showCardDialog();
                break;
            }
            case 2: {
                View rootView = (View) value;
                fragment.openScanCardSettings();
                break;
            }
            default: {
                LocationSettingsResponse settingsResponse = (LocationSettingsResponse) value;
                Boolean loggingEnabled = DiagnosticsLogger.enabled;

                fragment.reloadHomeData();
            }
        }

        return _default;
    }
}
