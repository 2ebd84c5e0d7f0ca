/*
 * One cash gift, its id and face value, copied to and from a JSON object with keys "id" and
 * "value".
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包
 */

public class CASHGIFT implements Serializable {
	public String id;	// 红包ID
	public String value;	// 面值

    public void fromJson(JSONObject obj) throws JSONException {
        // A null object is skipped and both fields keep their earlier values.
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
        id = Utils.getString(obj, "id");
        value = Utils.getString(obj, "value");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        // A field still null is left out, since org.json's put with a null value removes the key.
        obj.put("id", id);
        obj.put("value", value);
        return obj;
    }
}
