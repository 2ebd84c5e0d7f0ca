/*
 * Holds one delivery method with its ID, name and fee: fromJson copies the three strings out of a
 * JSON object into this instance, and toJson writes them back.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配送方式
 */

public class SHIPPING_VENDOR implements Serializable {
	public String id;	// 配送方式ID
	public String name;	// 名称
	public String fee;	// 运费

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
        id = Utils.getString(obj, "id");
        name = Utils.getString(obj, "name");
        // fee stays the text the server sent; nothing here parses it as an amount.
        fee = Utils.getString(obj, "fee");
    }

    /**
     * Keys whose field is null are left out, since org.json's put removes a mapping for null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        obj.put("id", id);
        obj.put("name", name);
        obj.put("fee", fee);
        return obj;
    }
}
