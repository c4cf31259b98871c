package com.zalnovex.netspay.host.message;

import json.JsonKey;

/**
 * Registration request. messageType and version have no setters, so every instance sends
 * "regRequest" and "2.0".
 */
public class MAPRegisterRequest {

	@JsonKey("messageType")
	private String messageType = "regRequest";
	@JsonKey("version")
	private String version = "2.0";
	
	@JsonKey("email") private String email;
	/**
	 * The wire key is "instanceID", while the Java field is instanceId.
	 */
	@JsonKey("instanceID") private String instanceId;
	@JsonKey("phone") private String phone;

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
