/*
 * Copies an invited friend's mobile, join time and reward out of one JSON row; optString leaves ""
 * for any absent key.
 */
package com.ixlatro.hbsc.adapter;

import org.json.JSONObject;

/**
 * One invited friend: mobile, join time and the reward earned.
 */
public class InvitationLog {
    private String mobile;
    private String createTime;
    private String money;

    public void initFromJson(JSONObject json) {
        // A null row throws NullPointerException here.
        mobile = json.optString("mobile");
        createTime = json.optString("createTime");
        money = json.optString("money");
    }

    public String getMobile() {
        return mobile;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getMoney() {
        return money;
    }
}
