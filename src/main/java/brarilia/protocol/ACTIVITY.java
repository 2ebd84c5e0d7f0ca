/*
 * One promotional activity, copied field by field to and from a JSON object with the same keys;
 * the start and end times stay strings.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠活动
 */

public class ACTIVITY implements Serializable {
	public String id;	// 活动ID
	public String name;	// 活动名称
	public String promo;	// 优惠说明
	public int range;	// 适用范围，见 ENUM_FAR
	public String start_at;	// 开始时间（秒）
	public String end_at;	// 结束时间（秒）

    public void fromJson(JSONObject obj) throws JSONException {
        // A null object is skipped, so every field keeps its earlier value.
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
        id = Utils.getString(obj, "id");
        name = Utils.getString(obj, "name");
        promo = Utils.getString(obj, "promo");
        // optInt gives 0 for a missing or non-numeric range, which reads as FAR_ALL.
        range = obj.optInt("range");
        start_at = Utils.getString(obj, "start_at");
        end_at = Utils.getString(obj, "end_at");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        obj.put("id", id);
        obj.put("name", name);
        obj.put("promo", promo);
        obj.put("range", range);
        obj.put("start_at", start_at);
        obj.put("end_at", end_at);
        return obj;
    }
}
