/*
 * Holds one promotion applied to an order, its amount and name: fromJson fills both strings in
 * place from a JSON object, and toJson writes them back.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单优惠
 */

public class ORDER_PROMO implements Serializable {
	public String price;	// 优惠金额
	public String name;	// 活动名称

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
        // price stays text as received; nothing here parses or sums it.
        price = Utils.getString(obj, "price");
        name = Utils.getString(obj, "name");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        obj.put("price", price);
        obj.put("name", name);
        return obj;
    }
}
