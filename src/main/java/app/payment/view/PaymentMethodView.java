package app.payment.view;

import app.ui.ResultCallback;

import com.renretia.unified.nets.entities.paymentmethods.SOFList;

/**
 * Presentation contract for payment method list flows.
 */
public interface PaymentMethodView extends ResultCallback {
    void showPaymentMethods(SOFList sofList);

    void showLoading();

    void showError();

    /** The fees info has arrived (app.callback.CallbackHolder kind 21): show the waived-fee cards. */
    void showFeesInfo();

    /** The card qualifies for the auto top-up promotion: offer it. */
    void showAtuPromotion();
}
