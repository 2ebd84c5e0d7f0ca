/*
 * Holds the single order string for an Alipay payment and copies it to and from the order_string
 * JSON key.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝支付信息
 */

public class PAYMENT_ALIPAY implements Serializable {
	public String order_string;	// 支付宝订单信息

    /**
     * A null object leaves the fields unchanged.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
        // An absent key gives an empty string, not null.
        order_string = obj.optString("order_string");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        // If the field is null, put leaves the key out.
        obj.put("order_string", order_string);
        return obj;
    }
}
