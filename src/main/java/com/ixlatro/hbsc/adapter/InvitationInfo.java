package com.ixlatro.hbsc.adapter;

import org.json.JSONObject;

/**
 * Invitation totals: all-time and this month's reward, and the reward rate text.
 */
public class InvitationInfo {
    private int money;
    private int monthMoney;
    private String rateInfo;

    public void initFromJson(JSONObject json) {
        money = json.optInt("money");
        monthMoney = json.optInt("monthMoney");
        rateInfo = json.optString("rateInfo");
    }

    public int getMoney() {
        return money;
    }

    public int getMonthMoney() {
        return monthMoney;
    }

    public String getRateInfo() {
        return rateInfo;
    }
}
