/*
 * Holds a group-buy activity attached to a product and copies it to and from org.json, with each
 * price_ladder element handled by PRODUCT_PRICE_LADDER. PRODUCT.fromJson builds one of these only
 * when the product JSON contains a groupbuy object; otherwise the product keeps its empty default
 * instance.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团购信息
 */

public class PRODUCT_GROUPBUY implements Serializable {
	/**
	 * Status codes 0 to 4. The status field below holds the raw String from JSON, so comparing it
	 * with these int constants needs a conversion such as Integer.parseInt.
	 */
	public static final int GROUPBUY_STATUS_NOT_START = 0; //未开始
	public static final int GROUPBUY_STATUS_STARTING = 1; //进行中
	public static final int GROUPBUY_STATUS_CLOSED = 2; //已结束
	public static final int GROUPBUY_STATUS_CAN_DELIVERY = 3; //可交货
	public static final int GROUPBUY_STATUS_FAILED = 4; //已失败

	public String act_id; //活动id
	public String start_time;
	public String end_time;
	public String now_time;
	public boolean is_finished;
	public String restrict_amount; //限制数量
	public String gift_integral; //赠送积分
	public String deposit; //保证金
	public String formated_deposit; //格式化后的保证金
	public String extension_code; //扩展code
	public String extension_id; //扩展id
	public String valid_order; //有效订单数
	public String valid_goods; //有效商品数
	public String cur_price; //当前价格
	public String formated_cur_price; //格式化后的当前价格
	public String trans_price; //成交价格
	public String formated_trans_price; //格式化后的成交价格
	/**
	 * Starts empty and fromJson appends to it without clearing it first, so parse into a fresh
	 * instance to avoid duplicate tiers.
	 */
	public ArrayList<PRODUCT_PRICE_LADDER> price_ladder = new ArrayList<>(); //价格阶梯
	public String status; //状态

    /**
     * A null argument returns without touching any field.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
        act_id = Utils.getString(obj, "act_id");
        start_time = Utils.getString(obj, "start_time");
        end_time = Utils.getString(obj, "end_time");
        now_time = Utils.getString(obj, "now_time");
        // optBoolean yields false when the key is missing or holds neither a boolean nor the text
        // true or false, so an absent flag reads as not finished.
        is_finished = obj.optBoolean("is_finished");
        restrict_amount = Utils.getString(obj, "restrict_amount");
        gift_integral = Utils.getString(obj, "gift_integral");
        deposit = Utils.getString(obj, "deposit");
        formated_deposit = Utils.getString(obj, "formated_deposit");
        extension_code = Utils.getString(obj, "extension_code");
        extension_id = Utils.getString(obj, "extension_id");
        valid_order = Utils.getString(obj, "valid_order");
        valid_goods = Utils.getString(obj, "valid_goods");
        cur_price = Utils.getString(obj, "cur_price");
        formated_cur_price = Utils.getString(obj, "formated_cur_price");
        trans_price = Utils.getString(obj, "trans_price");
        formated_trans_price = Utils.getString(obj, "formated_trans_price");
        status = Utils.getString(obj, "status");
        // A missing or non-array price_ladder leaves the list as it was. A non-object element
        // throws JSONException from getJSONObject after the scalar fields above are already set.
        if ((oJsonArr = obj.optJSONArray("price_ladder")) != null) {
            for (int i = 0; i < oJsonArr.length(); i++) {
                org.json.JSONObject o = oJsonArr.getJSONObject(i);
                PRODUCT_PRICE_LADDER tmp = new PRODUCT_PRICE_LADDER();
                tmp.fromJson(o);
                price_ladder.add(tmp);
            }
        }
    }

    /**
     * Null String fields are dropped from the output, since org.json removes a key that is put
     * with null. is_finished is always written, and price_ladder is written as an array, empty
     * when there are no tiers.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        obj.put("act_id", act_id);
        obj.put("start_time", start_time);
        obj.put("end_time", end_time);
        obj.put("now_time", now_time);
        obj.put("is_finished", is_finished);
        obj.put("restrict_amount", restrict_amount);
        obj.put("gift_integral", gift_integral);
        obj.put("deposit", deposit);
        obj.put("formated_deposit", formated_deposit);
        obj.put("extension_code", extension_code);
        obj.put("extension_id", extension_id);
        obj.put("valid_order", valid_order);
        obj.put("valid_goods", valid_goods);
        obj.put("cur_price", cur_price);
        obj.put("formated_cur_price", formated_cur_price);
        obj.put("trans_price", trans_price);
        obj.put("formated_trans_price", formated_trans_price);
        obj.put("status", status);
        oJsonArr = new JSONArray();
        for (int i = 0; i < price_ladder.size(); i++) {
            oJsonArr.put(price_ladder.get(i).toJson());
        }
        obj.put("price_ladder", oJsonArr);
        return obj;
    }
}
