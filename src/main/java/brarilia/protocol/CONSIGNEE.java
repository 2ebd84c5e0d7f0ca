/*
 * Holds a delivery address with its chain of regions and converts it to and from JSON. Regions are
 * parsed one by one through REGION and kept in array order.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址
 */

public class CONSIGNEE implements Serializable {
	public String id;	// 地址ID
	public String name;	// 收货人
	public String mobile;	// 手机号
	public String address;	// 详细地址
	public boolean is_default;	// 是否默认地址
	public ArrayList<REGION> regions = new ArrayList<>();	// 所在地区，从大到小

    /**
     * A null object leaves the fields unchanged. Lists are appended to, never cleared.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
        id = Utils.getString(obj, "id");
        name = Utils.getString(obj, "name");
        mobile = Utils.getString(obj, "mobile");
        address = Utils.getString(obj, "address");
        // An absent "is_default" reads as false.
        is_default = obj.optBoolean("is_default");
        // An absent "regions" array leaves the list unchanged. Elements are added in the order the
        // JSON gives them, and a non-object element throws after the earlier ones are added.
        if ((oJsonArr = obj.optJSONArray("regions")) != null) {
            for (int i = 0; i < oJsonArr.length(); i++) {
                org.json.JSONObject o = oJsonArr.getJSONObject(i);
                REGION tmp = new REGION();
                tmp.fromJson(o);
                regions.add(tmp);
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        // Fields that are null are left out of the JSON.
        obj.put("id", id);
        obj.put("name", name);
        obj.put("mobile", mobile);
        obj.put("address", address);
        // is_default is a primitive, so it is always written, even as false.
        obj.put("is_default", is_default);
        // regions is always written as an array, which is empty when the list is empty.
        oJsonArr = new JSONArray();
        for (int i = 0; i < regions.size(); i++) {
            oJsonArr.put(regions.get(i).toJson());
        }
        obj.put("regions", oJsonArr);
        return obj;
    }
}
