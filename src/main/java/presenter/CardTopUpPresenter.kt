package presenter

/** The wallet top-up presenter under the name app.payment.TopupResponseCallback uses. */
typealias CardTopUpPresenter = vcc.history2.Context2
