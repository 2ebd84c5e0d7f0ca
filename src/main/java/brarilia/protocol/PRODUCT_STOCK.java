/*
 * Holds one stock entry for a combination of attribute values, with its price and count: fromJson
 * fills the fields in place from a JSON object, and toJson writes all four back under the same
 * keys.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品库存（一种属性组合）
 */

public class PRODUCT_STOCK implements Serializable {
	public String id;	// 库存ID，即购物车的 attrs
	public String goods_attr_price;	// 该属性组合的价格
	public String goods_attr;	// 组合的属性值ID，以 | 分隔
	public int stock_number;	// 该组合的库存

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
        id = Utils.getString(obj, "id");
        goods_attr_price = Utils.getString(obj, "goods_attr_price");
        goods_attr = Utils.getString(obj, "goods_attr");
        // optInt gives 0 when stock_number is absent or not a number, so such an entry reads as
        // zero stock.
        stock_number = obj.optInt("stock_number");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        obj.put("id", id);
        obj.put("goods_attr_price", goods_attr_price);
        obj.put("goods_attr", goods_attr);
        // stock_number is an int and so is always written, while the three string keys are dropped
        // when null.
        obj.put("stock_number", stock_number);
        return obj;
    }
}
