/*
 * Login request fields with setters only. A field-reading serializer such as GsonUtil.Object2json
 * takes its JSON keys from the field names, so renaming a field changes the request.
 */
package com.example.zwx.api;

public class LoginReq {
	private String device;
	private String uiid;
	private String pwd;
	private String token;
	private String sing;

	public void setDevice(String device) {
		this.device = device;
	}

	public void setUiid(String uiid) {
		this.uiid = uiid;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setSing(String sing) {
		this.sing = sing;
	}
}
