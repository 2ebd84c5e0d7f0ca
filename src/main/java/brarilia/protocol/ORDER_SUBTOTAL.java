/*
 * Holds the number of orders in each of four states and maps those counts to and from JSON keys of
 * the same names.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各状态订单数
 */

public class ORDER_SUBTOTAL implements Serializable {
	public int created;	// 待付款
	public int paid;	// 待发货
	public int delivering;	// 待收货
	public int deliveried;	// 待评价

    /**
     * A null object leaves the fields unchanged.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
        // optInt gives 0 for an absent or non-numeric key, which reads the same as a state with no
        // orders.
        created = obj.optInt("created");
        paid = obj.optInt("paid");
        delivering = obj.optInt("delivering");
        deliveried = obj.optInt("deliveried");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        // All four counts are always written.
        obj.put("created", created);
        obj.put("paid", paid);
        obj.put("delivering", delivering);
        obj.put("deliveried", deliveried);
        return obj;
    }
}
