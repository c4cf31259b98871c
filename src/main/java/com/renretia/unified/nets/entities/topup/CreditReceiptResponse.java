/*
 * Parses a JSON reply down to its response code and, when that code is non-zero, its error
 * description. The no-argument constructor leaves respCode at 0 and errorDesc null.
 */
package com.renretia.unified.nets.entities.topup;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditReceiptResponse {
	private int respCode;
	private String errorDesc;
	
	
	
	public CreditReceiptResponse() {
		
	}
	
	public String getErrorDesc() {
		return errorDesc;
	}
	
	public int getRespCode() {
		return respCode;
	}
	

	public CreditReceiptResponse(JSONObject rootObj) throws JSONException {
		this.respCode = rootObj.getInt("respCode");
        if (this.respCode != 0) {
            this.errorDesc = rootObj.getString("errorDesc");
            return;
        }
		
	}
	
	
}
