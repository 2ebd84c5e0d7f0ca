/*
 * Describes one product line of an order: goods ID, quantity as text and the chosen property IDs;
 * fromJson reads them from a JSON object into this instance and toJson writes them back.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单商品
 */

public class ORDER_PRODUCT implements Serializable {
	public String goods_id;	// 商品ID
	public String num;	// 数量
	public ArrayList<String> property = new ArrayList<>();	// 所选属性ID

    /**
     * A null object leaves the fields unchanged. Lists are appended to, never cleared.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
        goods_id = Utils.getString(obj, "goods_id");
        num = Utils.getString(obj, "num");
        // A missing or non-array property leaves the list untouched, and parsing twice doubles it:
        // ["5","9"] read twice gives four IDs.
        if ((oJsonArr = obj.optJSONArray("property")) != null) {
            for (int i = 0; i < oJsonArr.length(); i++) {
                property.add(oJsonArr.getString(i));
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        obj.put("goods_id", goods_id);
        obj.put("num", num);
        // property is always written, as [] when no property is chosen;
        // {"goods_id":"12","num":"2","property":["5","9"]} comes back out unchanged.
        oJsonArr = new JSONArray();
        for (int i = 0; i < property.size(); i++) {
            oJsonArr.put(property.get(i));
        }
        obj.put("property", oJsonArr);
        return obj;
    }
}
