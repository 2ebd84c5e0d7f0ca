package com.ixlatro.hbsc.model;

/**
 * The agent state of the user (getAgent's datas): agentGet 1 applied and waiting, 2 an agent.
 */
public class GetAgentData {
    private int agentGet;
    private String shareUrl;
    private String city;
    private int agentType;
    private int personnum;
    private String agentQrcode;

    public int getAgentGet() {
        return agentGet;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getCity() {
        return city;
    }

    public int getAgentType() {
        return agentType;
    }

    public int getPersonnum() {
        return personnum;
    }

    public String getAgentQrcode() {
        return agentQrcode;
    }
}
