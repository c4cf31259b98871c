/*
 * Combines Loadable with a handler that receives CCSOFResponse results and a StateFlow of the
 * current one.
 */
package app.payment3;

import app.ui.Loadable;

import kotlinx.coroutines.flow.StateFlow;

import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse;

/**
 * Callback that handles CCSOFResponse results.
 */
public interface CcSofCallback extends Loadable {

    void onSofResponse(CCSOFResponse response);

    StateFlow<CCSOFResponse> getSofState();
}
