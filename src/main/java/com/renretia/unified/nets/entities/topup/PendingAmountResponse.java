/*
 * Holds outstanding and unconfirmed amounts together with a response code and an error
 * description. An instance comes either from a JSON reply, which is read like the other top-up
 * responses, or from constructors that set the values directly, including forms that carry only an
 * error.
 */
package com.renretia.unified.nets.entities.topup;

import org.json.JSONException;
import org.json.JSONObject;

public class PendingAmountResponse {
	private int respCode;
	private int outstandingAmt;
	private int unconfirmedAmt;
	private String errorDesc;
	
	public PendingAmountResponse() {
		
	}
	
	public String getErrorDesc() {
		return errorDesc;
	}
	
	public int getOutstandingAmt() {
		return outstandingAmt;
	}
	
	public int getRespCode() {
		return respCode;
	}
	
	public int getUnconfirmedAmt() {
		return unconfirmedAmt;
	}
	
	@Override
	public String toString() {
		return "PendingAmountResponse [respCode=" + respCode
				+ ", outstandingAmt=" + outstandingAmt + ", unconfirmedAmt="
				+ unconfirmedAmt + ", errorDesc=" + errorDesc + "]";
	}

	public PendingAmountResponse(int respCode,int outstandingAmt,int unconfirmedAmt) {
		this.respCode = respCode;
		this.outstandingAmt = outstandingAmt;
		this.unconfirmedAmt = unconfirmedAmt;
	}
	
	/**
	 * Error-only form with no code supplied. respCode becomes -1, and both amounts stay 0.
	 */
	public PendingAmountResponse(String errorDesc) {
		this.respCode = -1;
		this.errorDesc = errorDesc;
	}
	
	/**
	 * The caller picks the code, and both amounts stay 0.
	 */
	public PendingAmountResponse(int respCode,String errorDesc) {
		this.respCode = respCode;

		this.errorDesc = errorDesc;
	}
	
	public PendingAmountResponse(final JSONObject rootObj) throws JSONException {
		this.respCode = rootObj.getInt("respCode");
        if (this.respCode != 0) {
            this.errorDesc = rootObj.getString("errorDesc");
            return;
        }
		
		this.outstandingAmt = rootObj.getInt("outstandingAmt");
		this.unconfirmedAmt = rootObj.getInt("unconfirmedAmt");
	}
	
	
}
