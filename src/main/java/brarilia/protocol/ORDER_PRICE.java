/*
 * Holds an order's price breakdown as strings, plus the promotions applied. Each promotion is
 * parsed through ORDER_PROMO and written back as an element of a JSON array.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单价格
 */

public class ORDER_PRICE implements Serializable {
	public String product_price;	// 商品总价
	public String total_price;	// 应付总额
	public String shipping_price;	// 运费
	public String discount_price;	// 优惠金额
	public ArrayList<ORDER_PROMO> promos = new ArrayList<>();	// 参加的优惠活动

    /**
     * A null object leaves the fields unchanged. Lists are appended to, never cleared.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
        // Amounts stay as the strings Utils.getString returns; nothing here parses them as numbers
        // or checks them.
        product_price = Utils.getString(obj, "product_price");
        total_price = Utils.getString(obj, "total_price");
        shipping_price = Utils.getString(obj, "shipping_price");
        discount_price = Utils.getString(obj, "discount_price");
        // A missing or non-array promos key leaves the list as it was.
        if ((oJsonArr = obj.optJSONArray("promos")) != null) {
            // Each parsed promo is appended, so two calls on a reply with three promos leave six
            // entries.
            for (int i = 0; i < oJsonArr.length(); i++) {
                // getJSONObject throws JSONException on a non-object element, after any earlier
                // elements have already been added.
                org.json.JSONObject o = oJsonArr.getJSONObject(i);
                ORDER_PROMO tmp = new ORDER_PROMO();
                tmp.fromJson(o);
                promos.add(tmp);
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        // Fields that are null are left out of the JSON.
        obj.put("product_price", product_price);
        obj.put("total_price", total_price);
        obj.put("shipping_price", shipping_price);
        obj.put("discount_price", discount_price);
        oJsonArr = new JSONArray();
        for (int i = 0; i < promos.size(); i++) {
            oJsonArr.put(promos.get(i).toJson());
        }
        // promos is written even when the list is empty, giving an empty array.
        obj.put("promos", oJsonArr);
        return obj;
    }
}
