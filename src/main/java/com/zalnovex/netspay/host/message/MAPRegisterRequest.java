/*
 * Registration request sent to the host, with contact details and the app instance identifier.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPRegisterRequest {

	/**
	 * There are no setters for messageType and version, so every instance built in code sends
	 * "regRequest" and "2.0".
	 */
	@SerializedName("messageType")
	private String messageType = "regRequest";
	@SerializedName("version")
	private String version = "2.0";
	
	@SerializedName("email") private String email;
	/**
	 * The Java field is instanceId, but Gson writes it under the JSON key instanceID.
	 */
	@SerializedName("instanceID") private String instanceId;
	@SerializedName("phone") private String phone;

	public MAPRegisterRequest() {

	}

	public String getEmail() {
		return email;
	}

	public String getInstanceId() {
		return instanceId;
	}

	public String getMessageType() {
		return messageType;
	}

	public String getPhone() {
		return phone;
	}

	public String getVersion() {
		return version;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
