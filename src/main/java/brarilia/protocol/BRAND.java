/*
 * Holds a brand's id, name and logo and converts it to and from a JSON object. The logo is parsed
 * by PHOTO and nested under the "logo" key.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌
 */

public class BRAND implements Serializable {
	public String id;	// 品牌ID
	public String name;	// 品牌名称
	public PHOTO logo;	// 品牌标志

    /**
     * A null object leaves the fields unchanged.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
        id = Utils.getString(obj, "id");
        name = Utils.getString(obj, "name");
        {
            org.json.JSONObject _obj = obj.optJSONObject("logo");
            // A new PHOTO is stored even when "logo" is absent or not an object. After any
            // non-null parse, logo is therefore non-null and toJson writes a "logo" entry.
            PHOTO tmp = new PHOTO();
            tmp.fromJson(_obj);
            logo = tmp;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        obj.put("id", id);
        obj.put("name", name);
        if (logo != null)
            obj.put("logo", logo.toJson());
        return obj;
    }
}
