/*
 * Holds the seven fields for a WeChat Pay request. Each maps to a JSON key of the same name,
 * except package_value.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付信息
 */

public class PAYMENT_WXPAY implements Serializable {
	public String appid;
	public String partnerid;
	public String prepayid;
	/**
	 * This field is named package_value because package is a reserved word in Java. fromJson and
	 * toJson map it to the JSON key package.
	 */
	public String package_value;
	public String noncestr;
	/**
	 * The timestamp is kept as a string, so the value passes through unchanged instead of being
	 * parsed as a number.
	 */
	public String timestamp;
	public String sign;

    /**
     * A null object leaves the fields unchanged.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
        appid = obj.optString("appid");
        partnerid = obj.optString("partnerid");
        prepayid = obj.optString("prepayid");
        package_value = obj.optString("package");
        noncestr = obj.optString("noncestr");
        timestamp = obj.optString("timestamp");
        sign = obj.optString("sign");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        obj.put("appid", appid);
        obj.put("partnerid", partnerid);
        obj.put("prepayid", prepayid);
        obj.put("package", package_value);
        obj.put("noncestr", noncestr);
        obj.put("timestamp", timestamp);
        obj.put("sign", sign);
        return obj;
    }
}
