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
}
