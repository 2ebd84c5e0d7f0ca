/*
 * Holds one member-rank price entry and copies its three strings to and from org.json.
 * PRODUCT.fromJson stores these entries in its rankprices list and reads rank_name and price from
 * each one.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员等级价格
 */

public class PRODUCT_RANKPRICE implements Serializable {
	public String user_rank;
	public String rank_name;
	public String price;

    /**
     * price stays a string here; PRODUCT converts it to float with ConvertUtil when it formats the
     * tier.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
        user_rank = Utils.getString(obj, "user_rank");
        rank_name = Utils.getString(obj, "rank_name");
        price = Utils.getString(obj, "price");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        obj.put("user_rank", user_rank);
        obj.put("rank_name", rank_name);
        obj.put("price", price);
        return obj;
    }
}
