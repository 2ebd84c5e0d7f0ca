/*
 * Carries one invoice type option: fromJson copies id and name out of a JSON object into this
 * instance, and toJson writes them back under the same keys.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发票类型
 */

public class INVOICE_TYPE implements Serializable {
	public String id;	// 类型ID
	public String name;	// 类型名称

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
        id = Utils.getString(obj, "id");
        name = Utils.getString(obj, "name");
    }

    /**
     * Keys whose field is null are not written, as org.json's put drops a mapping for a null
     * value.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        obj.put("id", id);
        obj.put("name", name);
        return obj;
    }
}
