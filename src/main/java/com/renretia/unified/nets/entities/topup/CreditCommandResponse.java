/*
 * Parses a JSON reply into a response code plus either an error description or a decoded credit
 * command and its reference. The constructor fills the fields once, and afterwards they are only
 * read.
 */
package com.renretia.unified.nets.entities.topup;

import codec.ResultUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditCommandResponse {
    private byte[] creditCmd;
	private String ref;
	private int respCode;
	private String errorDesc;
	
	public CreditCommandResponse(JSONObject rootObj) throws JSONException {
		this.respCode = rootObj.getInt("respCode");
        if (this.respCode != 0) {
            this.errorDesc = rootObj.getString("errorDesc");
            return;
        }
		
		this.creditCmd = ResultUtils.decode(rootObj.getString("creditCmd"));
		this.ref = rootObj.getString("ref");
		
	}
	
	/**
	 * Returns a copy, so callers cannot change the stored bytes. Call it only when respCode is 0,
	 * because creditCmd stays null on the error path.
	 */
	public byte[] getCreditCmd() {
		return this.creditCmd.clone();
	}
	

	public String getErrorDesc() {
		return errorDesc;
	}
	

	public String getRef() {
		return ref;
	}
	
	public int getRespCode() {
		return respCode;
	}
	
	
}
