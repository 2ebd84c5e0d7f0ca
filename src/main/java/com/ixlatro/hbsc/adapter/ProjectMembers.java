/*
 * Reads one project participant's alias, type, mobile, join time and icon from JSON into read-only
 * fields.
 */
package com.ixlatro.hbsc.adapter;

import org.json.JSONObject;

/**
 * One participant of a project: type 1 bid, otherwise authorised.
 */
public class ProjectMembers {
    private String aliasNo;
    private int type;
    private String mobile;
    private String timePartin;
    private String userico;

    public void initFromJson(JSONObject json) {
        aliasNo = json.optString("aliasNo");
        // An absent type reads 0, which is not 1 and so counts as authorised.
        type = json.optInt("type");
        mobile = json.optString("mobile");
        timePartin = json.optString("timePartin");
        // Absent text keys give "", never null.
        userico = json.optString("userico");
    }

    public String getAliasNo() {
        return aliasNo;
    }

    public int getType() {
        return type;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTimePartin() {
        return timePartin;
    }

    public String getUserico() {
        return userico;
    }
}
