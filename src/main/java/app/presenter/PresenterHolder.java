/*
 * Links the remove-payment-methods view with a prepaid API holder and an initialize interactor,
 * and releases them on destroy.
 */
package app.presenter;

import app.api.prepaid.PrepaidApiHolder;

import app.removepayment.RemovePaymentMethodsFragment;

import app.ui.Destroyable;

import nets.initialize.InitializeInteractor;

public final class PresenterHolder implements Destroyable {
    public RemovePaymentMethodsFragment view;
    public PrepaidApiHolder controller;
    public InitializeInteractor repository;

    @Override
    public final void onDestroy() {
        // clearRefs runs on the controller before the field is nulled; the view field is left set.
        PrepaidApiHolder controller = this.controller;
        if (controller != null) {
            controller.clearRefs();
        }
        this.controller = null;
        this.repository = null;
    }

}
