/*
 * Holds one product property with its id, its name and the attribute values a buyer may choose.
 * Each value is parsed through PRODUCT_ATTRIBUTE and written back as an element of a JSON array.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品参数
 */

public class PRODUCT_PROPERTY implements Serializable {
	public String id;	// 参数ID
	public String name;	// 参数名称
	public ArrayList<PRODUCT_ATTRIBUTE> attrs = new ArrayList<>();	// 可选的属性值

    /**
     * A null object leaves the fields unchanged.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
        id = Utils.getString(obj, "id");
        name = Utils.getString(obj, "name");
        // Clearing first makes fromJson replace the list. A second call with two attrs leaves two
        // entries, and a reply without attrs leaves the list empty.
        attrs.clear();
        oJsonArr = obj.optJSONArray("attrs");
        // The null check in the loop condition ends the loop at once when attrs is missing or not
        // an array.
        for (int i = 0; oJsonArr != null && i < oJsonArr.length(); i++) {
            PRODUCT_ATTRIBUTE tmp = new PRODUCT_ATTRIBUTE();
            tmp.fromJson(oJsonArr.getJSONObject(i));
            attrs.add(tmp);
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        // Fields that are null are left out of the JSON.
        obj.put("id", id);
        obj.put("name", name);
        for (PRODUCT_ATTRIBUTE attr : attrs) {
            oJsonArr.put(attr.toJson());
        }
        obj.put("attrs", oJsonArr);
        return obj;
    }
}
