/*
 * Holds one payment method as a code and a display name, and copies both to and from JSON keys of
 * the same names.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付方式
 */

public class PAYMENT_TYPE implements Serializable {
	public String code;	// 支付方式代码
	public String name;	// 名称

    /**
     * A null object leaves the fields unchanged.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
        // Absent keys become empty strings. toJson leaves out any field that is still null.
        code = obj.optString("code");
        name = obj.optString("name");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        obj.put("code", code);
        obj.put("name", name);
        return obj;
    }
}
