/*
 * Parses a token reply. On a zero response code it reads the token, the allowed amount list, the
 * client timeout and the maximum top-up amount. On any other code it reads only the error
 * description. The fields skipped on the failure path stay at their defaults, so amtDenominations
 * is null there.
 */
package com.renretia.unified.nets.entities.topup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTokenResponse {
	private int respCode;
	private String errorDesc;
	private String token;
	private int[] amtDenominations;
	private int clientTimeout;
	private int maxTopupAmt;
	
	public GetTokenResponse() {
		
	}
	
	/**
	 * Returns a copy, and is valid only after a successful parse.
	 */
	public int[] getAmtDenominations() {
		return amtDenominations.clone();
	}
	
	public int getClientTimeout() {
		return clientTimeout;
	}
	
	public String getErrorDesc() {
		return errorDesc;
	}
	
	
	public int getMaxTopupAmt() {
		return maxTopupAmt;
	}
	
	public int getRespCode() {
		return respCode;
	}
	
	public String getToken() {
		return token;
	}
	
	public GetTokenResponse(JSONObject rootObj) throws JSONException{
		this.respCode = rootObj.getInt("respCode");
        if (this.respCode != 0) {
            this.errorDesc = rootObj.getString("errorDesc");
            return;
        }

		this.token = rootObj.getString("token");

		JSONObject amtDenominationObj = rootObj.getJSONObject("amtDenomination");
		// numOfAmt, not the length of the array, decides how many entries are read. With numOfAmt
		// 3 and amts [10,20,50], all three are copied. A shorter amts makes getInt throw
		// JSONException.
		int numOfAmt = amtDenominationObj.getInt("numOfAmt");
		this.amtDenominations = new int[numOfAmt];
		final JSONArray amts = amtDenominationObj.getJSONArray("amts");
		for (int i=0;i<numOfAmt;i++) {
			amtDenominations[i] = amts.getInt(i);
		}
			
		this.clientTimeout = rootObj.getInt("clientTimeout");

		// Read from the amtDenomination object rather than from the root.
		this.maxTopupAmt = amtDenominationObj.getInt("maxTopupAmt");
	}
}
