/*
 * Holds the login reply's status flags, session id and resource URL as strings. The fields start
 * as "0", "1" and empty strings, so a new instance returns no null from its getters until a setter
 * changes a value.
 */
package com.example.zwx.api;

public class LoginRes {
	private String isSuccess = "0";
	private String isPmu = "1";
	private String sid = "";
    private String resUrl="";  

	public String getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getIsPmu() {
		return isPmu;
	}

	public void setIsPmu(String isPmu) {
		this.isPmu = isPmu;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

    public String getResUrl() {  
        return resUrl;  
    }  
    
    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;  
    }  
    
}
