package com.ixlatro.hbsc.adapter;

import org.json.JSONObject;

/**
 * The bidder's two balances in a bid detail: withdrawable and non-withdrawable.
 */
public class AccountInfo {
    private String balance;
    private String noRechargeBalance;

    public void initFromJson(JSONObject json) {
        balance = json.optString("balance");
        noRechargeBalance = json.optString("noRechargeBalance");
    }

    public String getBalance() {
        return balance;
    }

    public String getNoRechargeBalance() {
        return noRechargeBalance;
    }
}
