package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单
 */

public class ORDER implements Serializable {
	public int status;	// 订单状态，见 ENUM_ORDER_STATUS

    /**
     * A null object leaves the fields unchanged.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
        status = obj.optInt("status");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        obj.put("status", status);
        return obj;
    }
}
