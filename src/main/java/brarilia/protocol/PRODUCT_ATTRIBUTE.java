/*
 * Holds one product attribute value, its ID and display name: fromJson fills both in place from a
 * JSON object, and toJson writes them back under id and attr_name.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品属性值
 */

public class PRODUCT_ATTRIBUTE implements Serializable {
	public String id;	// 属性值ID
	public String attr_name;	// 属性值名称

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
        id = Utils.getString(obj, "id");
        attr_name = Utils.getString(obj, "attr_name");
    }

    /**
     * A null id or attr_name is left out of the result, because org.json's put removes a key
     * mapped to null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        obj.put("id", id);
        obj.put("attr_name", attr_name);
        return obj;
    }
}
