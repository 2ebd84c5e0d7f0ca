/*
 * Holds one balance record (signed amount, description and time) and converts it to and from JSON.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资金记录
 */

public class BALANCE implements Serializable {
    public String amount;       // 金额, signed ("+50.00" in, "-15.00" out)
    public String desc;         // 说明
    public String created_at;   // 时间 (epoch seconds)

    /**
     * A null object leaves the fields unchanged.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
        // optString returns an empty string for a missing key, so after fromJson these fields are
        // not null even if the reply lacks them.
        amount = obj.optString("amount");
        desc = obj.optString("desc");
        created_at = obj.optString("created_at");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        // Only fields still null, as before any fromJson, are left out of the output by put.
        obj.put("amount", amount);
        obj.put("desc", desc);
        obj.put("created_at", created_at);
        return obj;
    }
}
