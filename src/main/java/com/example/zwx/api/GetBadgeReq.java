/*
 * Request holder for one uiid string, empty rather than null by default.
 */
package com.example.zwx.api;

public class GetBadgeReq {

    private String uiid = "";

    public String getUiid() {
        return uiid;
    }

    public void setUiid(String uiid) {
        this.uiid = uiid;
    }

}
