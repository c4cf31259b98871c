package com.renretia.unified.nets.entities.topup;

/**
 * Outcome of the purse top-up payment page (PageWebClient mode 2, read by payment2.PaymentFragment):
 * result 0 = paid (mobilePymtOK.action), 1 and 2 = the two failure pages (mobilePymtFailure01/02.action),
 * which carry the gateway's errorCode and errorMsg query parameters.
 */
public class PaymentResult {
    private int result;
    private String errorCode;
    private String errorMessage;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
