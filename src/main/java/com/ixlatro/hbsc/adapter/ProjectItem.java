/*
 * Parses one project from the server into flat fields plus two lists: members become
 * ProjectMembers, and continuation records stay raw JSON in the shape PContinuesDetailAdapter
 * reads. initFromJson can be called again on the same object, since scalars are overwritten and
 * both lists are cleared first. The display getters all go through twoColors, so the label and
 * colour markup live in one place.
 */
package com.ixlatro.hbsc.adapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One bidding project as the server sends it (datas.info, rank rows). The *HtmlStrWithTwoColors
 * getters give "label: value" markup for Html.fromHtml, the label grey and the value orange.
 */
public class ProjectItem {
    private long id;
    /**
     * sort never comes from JSON; only setSort sets it, and a re-read keeps it.
     */
    private int sort;
    private String title;
    private String documentNo;
    /**
     * Read from the key "attr", not "attrStr".
     */
    private String attrStr;
    private String price;
    private String total;
    private String duration;
    private String rate;
    private int needNum;
    private int completeNum;
    private int bidNum;
    private String period;
    private String closeTime;
    private String helpSelfMoney;
    private String status;
    private String usefor;
    private String mobile;
    private String createUname;
    private String createTime;
    private int continueTimes;
    private String shareUrl;
    /**
     * Both lists are created once and reused; getters hand out these same lists, so a later
     * initFromJson changes what earlier callers hold.
     */
    private List<ProjectMembers> projectMembers = new ArrayList<ProjectMembers>();
    private List<JSONObject> projectContinues = new ArrayList<JSONObject>();

    public void initFromJson(JSONObject json) {
        // Numbers read 0 and strings "" when their key is absent.
        id = json.optLong("id");
        title = json.optString("title");
        documentNo = json.optString("documentNo");
        attrStr = json.optString("attr");
        price = json.optString("price");
        total = json.optString("total");
        duration = json.optString("duration");
        rate = json.optString("rate");
        needNum = json.optInt("needNum");
        completeNum = json.optInt("completeNum");
        bidNum = json.optInt("bidNum");
        period = json.optString("period");
        closeTime = json.optString("closeTime");
        helpSelfMoney = json.optString("helpSelfMoney");
        status = json.optString("status");
        usefor = json.optString("usefor");
        mobile = json.optString("mobile");
        createUname = json.optString("createUname");
        createTime = json.optString("createTime");
        continueTimes = json.optInt("continueTimes");
        shareUrl = json.optString("shareUrl");
        // Cleared first so that a second read replaces the members rather than appending to them.
        projectMembers.clear();
        JSONArray members = json.optJSONArray("members");
        // A missing or non-array "members" skips the loop and leaves the list empty.
        for (int i = 0; members != null && i < members.length(); i++) {
            ProjectMembers m = new ProjectMembers();
            m.initFromJson(members.optJSONObject(i));
            projectMembers.add(m);
        }
        projectContinues.clear();
        JSONArray continues = json.optJSONArray("continues");
        // Records are kept as raw JSONObject, not parsed into a type.
        for (int i = 0; continues != null && i < continues.length(); i++)
            projectContinues.add(continues.optJSONObject(i));
    }

    /** "label：value" with the label grey and the value orange. */
    private static String twoColors(String label, Object value) {
        // For example twoColors("总额", "5000") gives <font color='#999999'>总额：</font><font
        // color='#ff8728'>5000</font>; an int value such as needNum prints in decimal.
        return "<font color='#999999'>" + label + "：</font><font color='#ff8728'>" + value + "</font>";
    }

    public String getTotalHtmlStrWithTwoColors() {
        return twoColors("总额", total);
    }

    public String getDurationHtmlStrWithTwoColors() {
        return twoColors("投标期限", duration);
    }

    public String getRateHtmlStrWithTwoColors() {
        return twoColors("回报率", rate);
    }

    /**
     * needNum 10 gives an orange "10"; 0 also shows when the key was absent.
     */
    public String getNeedPersonHtmlStrWithTwoColors() {
        return twoColors("总人数", needNum);
    }

    public String getCompleteNumHtmlStrWithTwoColors() {
        return twoColors("全部资助", completeNum);
    }

    /**
     * bidNum and completeNum are separate counts from the reply; neither is derived from the
     * members list.
     */
    public String getBidNumHtmlStrWithTwoColors() {
        return twoColors("自主投标", bidNum);
    }

    public String getPeriodHtmlStrWithTwoColors() {
        return twoColors("周期", period);
    }

    /**
     * closeTime is shown as the server sent it, with no date formatting.
     */
    public String getCloseTimeHtmlStrWithTwoColors() {
        return twoColors("投标截至时间", closeTime);
    }

    public String getHelpSelfNumHtmlStrWithTwoColors() {
        return twoColors("自主投标金额", helpSelfMoney);
    }

    public String getSatusHtmlStrWithTwoColors() {
        return twoColors("状态", status);
    }

    public String getUseforHtmlStrWithTwoColors() {
        return twoColors("用途", usefor);
    }

    public long getID() {
        return id;
    }

    /**
     * 0 until setSort is called.
     */
    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getTitle() {
        return title;
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public String getAttrStr() {
        return attrStr;
    }

    public String getPrice() {
        return price;
    }

    public String getHelpSelfMoney() {
        return helpSelfMoney;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCreateUname() {
        return createUname;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getContinueTimes() {
        return continueTimes;
    }

    public int getCompleteNum() {
        return completeNum;
    }

    public int getNeedNum() {
        return needNum;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * The live list, not a copy; changes a caller makes stay in this item.
     */
    public List<ProjectMembers> getProjectMembers() {
        return projectMembers;
    }

    /** The continuation records: {times, createTime, amount}. */
    public List<JSONObject> getProjectContinues() {
        return projectContinues;
    }
}
