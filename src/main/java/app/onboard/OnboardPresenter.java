/*
 * Holds references to an ApiHolder, a FragmentNavigator and a TopUpAmountFragment view, plus an
 * OnboardResponse and FeesInfo. onDestroy clears the first three and leaves the response and fee
 * data in place.
 */
package app.onboard;

import app.navigation2.FragmentNavigator;


import app.topup.TopUpAmountFragment;
import app.ui.Destroyable;

import com.renretia.unified.nets.entities.paymentmethods.FeesInfo;
import com.renretia.unified.nets.entities.paymentmethods.OnboardResponse;

public final class OnboardPresenter implements Destroyable {
    public ApiHolder helper;
    public FragmentNavigator navigator;
    public TopUpAmountFragment view;
    public OnboardResponse onboardResponse;
    public FeesInfo feesInfo;

    @Override
    public final void onDestroy() {
        helper = null;
        navigator = null;
        view = null;
    }
}
