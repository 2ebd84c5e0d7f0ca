/*
 * Holds one tier of a group-buy price ladder, an amount with its raw and formatted price, and
 * copies the three strings to and from org.json unchanged.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团购价格阶梯
 */

public class PRODUCT_PRICE_LADDER implements Serializable {
	public String amount; //数量
	public String price; //价格
	public String formated_price; //格式化后的价格

    /**
     * Values are kept as strings with no numeric parsing; null input leaves the fields as they
     * were.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
        amount = Utils.getString(obj, "amount");
        price = Utils.getString(obj, "price");
        formated_price = Utils.getString(obj, "formated_price");
    }

    /**
     * A null field is omitted, as org.json drops keys put with null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        obj.put("amount", amount);
        obj.put("price", price);
        obj.put("formated_price", formated_price);
        return obj;
    }
}
