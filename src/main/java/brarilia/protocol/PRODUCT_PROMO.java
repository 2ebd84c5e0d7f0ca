/*
 * Holds one promotion shown on a product, its name and explanation text: fromJson copies both from
 * a JSON object into this instance, and toJson writes them back.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品优惠活动
 */

public class PRODUCT_PROMO implements Serializable {
	public String name;	// 活动名称
	public String promo;	// 优惠说明

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
        name = Utils.getString(obj, "name");
        promo = Utils.getString(obj, "promo");
    }

    /**
     * Null fields are not written, as org.json's put drops a key given a null value.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        obj.put("name", name);
        obj.put("promo", promo);
        return obj;
    }
}
