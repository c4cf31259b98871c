package com.renretia.unified.nets.entities.topup;

/**
 * The gateway answered, but with a nonzero response code; respMessage is its errorDesc.
 */
public class TopupResponseException extends TopupException {
    private static final long serialVersionUID = 2215307840512961093L;
    private final int respCode;
    private final String respMessage;

    public TopupResponseException(int respCode, String respMessage) {
        super(respMessage);
        this.respCode = respCode;
        this.respMessage = respMessage;
    }

    public int getRespCode() {
        return respCode;
    }

    public String getRespMessage() {
        return respMessage;
    }
}
