/*
 * Models one order with its status, ids, total and created time, plus a list of CART_GOODS lines,
 * and maps it to and from JSON. Each goods entry is parsed and written by its own CART_GOODS
 * methods.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单
 */

public class ORDER implements Serializable {
	public int status;	// 订单状态，见 ENUM_ORDER_STATUS
	public String id;	// 订单ID
	public String sn;	// 订单号
	public String total;	// 应付金额
	public String created_at;	// 下单时间
	public ArrayList<CART_GOODS> goods = new ArrayList<>();	// 商品

    /**
     * A null object leaves the fields unchanged.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
        id = obj.optString("id");
        sn = obj.optString("sn");
        total = obj.optString("total");
        created_at = obj.optString("created_at");
        // Items are added to the existing list without clearing it first. Calling fromJson twice
        // on a reply with two goods leaves four entries.
        oJsonArr = obj.optJSONArray("goods");
        if (oJsonArr != null) {
            for (int i = 0; i < oJsonArr.length(); i++) {
                CART_GOODS item = new CART_GOODS();
                // getJSONObject throws JSONException if an element of goods is not an object,
                // which leaves the list partly filled.
                item.fromJson(oJsonArr.getJSONObject(i));
                goods.add(item);
            }
        }
        status = obj.optInt("status");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        obj.put("status", status);
        obj.put("id", id);
        obj.put("sn", sn);
        obj.put("total", total);
        obj.put("created_at", created_at);
        for (CART_GOODS item : goods) {
            oJsonArr.put(item.toJson());
        }
        // goods is always written, as an empty array when the list is empty.
        obj.put("goods", oJsonArr);
        return obj;
    }
}
