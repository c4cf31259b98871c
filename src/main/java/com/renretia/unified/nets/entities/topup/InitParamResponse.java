/*
 * Parses a reply that carries the strings expo and mod when the response code is 0, or an error
 * description otherwise. The getters return null for any field that was not read.
 */
package com.renretia.unified.nets.entities.topup;

import org.json.JSONException;
import org.json.JSONObject;

public class InitParamResponse {
	private int respCode;
	private String errorDesc;
	private String expo;
	private String mod;
	
	public InitParamResponse() {
		
	}
	
	
	public String getErrorDesc() {
		return errorDesc;
	}
	
	public String getExpo() {
		return expo;
	}
	
	public String getMod() {
		return mod;
	}
	
	public int getRespCode() {
		return respCode;
	}
	
	

	public InitParamResponse(JSONObject rootObj) throws JSONException {
		this.respCode = rootObj.getInt("respCode");
        if (this.respCode != 0) {
            this.errorDesc = rootObj.getString("errorDesc");
            return;
        }
		
		this.expo = rootObj.getString("expo");
		this.mod = rootObj.getString("mod");
	}
	
	
}
