/*
 * Gson bean of the getAgent reply; the inner object carries the agent state.
 */
package com.ixlatro.hbsc.model;

import com.google.gson.annotations.SerializedName;

/**
 * The getAgent reply: {success, msg, datas}.
 */
public class GetAgentResp {
    private boolean success;
    private String msg;
    /**
     * Maps the JSON key "datas" onto this field.
     */
    @SerializedName("datas")
    private GetAgentData data;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public GetAgentData getData() {
        return data;
    }
}
