/*
 * Holds the signed-in account's profile and balances as strings copied straight from the server,
 * with uid, type and agentType as ints. Sign-in fills the shared instance in three steps:
 * initFromJson from the reply's user object, then setLevelRate and setToken, because those two
 * values sit outside that object. initFromJson never touches levelRate or token, so refreshing the
 * profile from a later reply keeps the session. Everything else is plain getters and setters with
 * no checks or conversion.
 */
package com.ixlatro.hbsc.adapter;

import org.json.JSONObject;

/**
 * The signed-in user of the bidding part. user() is the shared instance that sign-in fills;
 * a separate instance can be filled from a reply's user object with initFromJson.
 */
public class UserStatus {
    /**
     * Created lazily and kept for the life of the process; nothing here clears it.
     */
    private static UserStatus sUser;

    /**
     * synchronized so that two threads calling it for the first time at once still get one
     * instance.
     */
    public static synchronized UserStatus user() {
        if (sUser == null)
            sUser = new UserStatus();
        return sUser;
    }
    /**
     * uid is an int, while userNo is a separate string from a different key.
     */
    private int uid;
    private int type;
    private int agentType;
    /**
     * Not part of the user object; only setLevelRate sets it.
     */
    private String levelRate;
    private String nickName;
    private String adCode;
    private String totalMoney;
    private String totalCrash;
    private String crashIng;
    private String totalProfit;
    private String balance;
    private String bankCard;
    private String bankName;
    private String ico;
    private String sex;
    private String birthday;
    private String bidMoney;
    private String noRechargeBalance;
    private String noBidMoney;
    private String mobile;
    private String levelName;
    private String userNo;
    /**
     * initFromJson does not read it, so it is null until setToken.
     */
    private String token;
    private String noRechargeCode;
    private String mutualBalance;
    private String rechargeBalance;
    private String totalRecharge;
    private String maxRecharge;
    private String shareUrl;
    private String agentQrCode;

    /**
     * Fills the fields from a reply's user object; absent keys give "" (or 0).
     */
    public void initFromJson(JSONObject user) {
        // user must be non-null, or this first line throws NullPointerException; an int field also
        // reads 0 when its value cannot be read as a number.
        uid = user.optInt("uid");
        type = user.optInt("type");
        agentType = user.optInt("agentType");
        nickName = user.optString("nickName");
        adCode = user.optString("adCode");
        totalMoney = user.optString("totalMoney");
        totalCrash = user.optString("totalCrash");
        crashIng = user.optString("crashIng");
        totalProfit = user.optString("totalProfit");
        // Strings are copied unparsed, so amounts such as balance keep the server's formatting,
        // for example "12.50", and must be parsed before any arithmetic.
        balance = user.optString("balance");
        bankCard = user.optString("bankCard");
        bankName = user.optString("bankName");
        ico = user.optString("ico");
        sex = user.optString("sex");
        birthday = user.optString("birthday");
        bidMoney = user.optString("bidMoney");
        // Read from the same key name as AccountInfo's noRechargeBalance, but the two objects hold
        // separate copies.
        noRechargeBalance = user.optString("noRechargeBalance");
        noBidMoney = user.optString("noBidMoney");
        mobile = user.optString("mobile");
        levelName = user.optString("levelName");
        userNo = user.optString("userNo");
        noRechargeCode = user.optString("noRechargeCode");
        mutualBalance = user.optString("mutualBalance");
        rechargeBalance = user.optString("rechargeBalance");
        totalRecharge = user.optString("totalRecharge");
        maxRecharge = user.optString("maxRecharge");
        shareUrl = user.optString("shareUrl");
        // levelRate and token are the only fields this method leaves as they were.
        agentQrCode = user.optString("agentQrCode");
    }

    /**
     * 0 until the first initFromJson or setUid.
     */
    public int getUid() {
        return uid;
    }

    /**
     * Setters write the field directly, with no validation, and a later initFromJson overwrites
     * what they set.
     */
    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAgentType() {
        return agentType;
    }

    public void setAgentType(int agentType) {
        this.agentType = agentType;
    }

    /**
     * null until setLevelRate; a sign-in reply supplies it from datas.levelRate.
     */
    public String getLevelRate() {
        return levelRate;
    }

    /**
     * Stores the string as given, null included.
     */
    public void setLevelRate(String levelRate) {
        this.levelRate = levelRate;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getTotalCrash() {
        return totalCrash;
    }

    public void setTotalCrash(String totalCrash) {
        this.totalCrash = totalCrash;
    }

    /**
     * Read from the key "crashIng" exactly as spelled.
     */
    public String getCrashIng() {
        return crashIng;
    }

    public void setCrashIng(String crashIng) {
        this.crashIng = crashIng;
    }

    public String getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(String totalProfit) {
        this.totalProfit = totalProfit;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBidMoney() {
        return bidMoney;
    }

    public void setBidMoney(String bidMoney) {
        this.bidMoney = bidMoney;
    }

    public String getNoRechargeBalance() {
        return noRechargeBalance;
    }

    public void setNoRechargeBalance(String noRechargeBalance) {
        this.noRechargeBalance = noRechargeBalance;
    }

    public String getNoBidMoney() {
        return noBidMoney;
    }

    public void setNoBidMoney(String noBidMoney) {
        this.noBidMoney = noBidMoney;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    /**
     * null before the first sign-in, because only setToken writes it.
     */
    public String getToken() {
        return token;
    }

    /**
     * No check: null or "" is stored as is.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getNoRechargeCode() {
        return noRechargeCode;
    }

    public void setNoRechargeCode(String noRechargeCode) {
        this.noRechargeCode = noRechargeCode;
    }

    public String getMutualBalance() {
        return mutualBalance;
    }

    public void setMutualBalance(String mutualBalance) {
        this.mutualBalance = mutualBalance;
    }

    public String getRechargeBalance() {
        return rechargeBalance;
    }

    public void setRechargeBalance(String rechargeBalance) {
        this.rechargeBalance = rechargeBalance;
    }

    public String getTotalRecharge() {
        return totalRecharge;
    }

    public void setTotalRecharge(String totalRecharge) {
        this.totalRecharge = totalRecharge;
    }

    /**
     * A string like every amount; it is "" when absent, which does not parse as a number.
     */
    public String getMaxRecharge() {
        return maxRecharge;
    }

    public void setMaxRecharge(String maxRecharge) {
        this.maxRecharge = maxRecharge;
    }

    /**
     * The user's own share link, separate from ProjectItem's per-project shareUrl.
     */
    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * The last field initFromJson reads; it is "" when the reply has no agentQrCode.
     */
    public String getAgentQrCode() {
        return agentQrCode;
    }

    public void setAgentQrCode(String agentQrCode) {
        this.agentQrCode = agentQrCode;
    }
}
