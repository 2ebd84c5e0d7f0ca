/*
 * Carries one product sent for a shipping fee calculation, its goods ID and quantity: fromJson
 * fills both strings in place from a JSON object, and toJson writes them back.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计算运费的商品
 */

public class SHIPPING_PRODUCT implements Serializable {
	public String goods_id;	// 商品ID
	public String num;	// 数量

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
        goods_id = Utils.getString(obj, "goods_id");
        // num is kept as text; nothing here checks that it is a number.
        num = Utils.getString(obj, "num");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        obj.put("goods_id", goods_id);
        obj.put("num", num);
        return obj;
    }
}
