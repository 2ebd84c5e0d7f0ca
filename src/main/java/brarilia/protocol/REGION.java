/*
 * Models a region tree: each REGION holds a name, an id and its child regions. Both fromJson and
 * toJson recurse into the children.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地区
 */

public class REGION implements Serializable {
	public String name;	// 地区名称
	public String id;	// 地区ID
	public ArrayList<REGION> regions = new ArrayList<>();	// 下级地区

    /**
     * A null object leaves the fields unchanged.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
        id = obj.optString("id");
        // Children are parsed depth first and appended without clearing the list. A missing or
        // non-array regions key leaves the list unchanged.
        oJsonArr = obj.optJSONArray("regions");
        if (oJsonArr != null) {
            for (int i = 0; i < oJsonArr.length(); i++) {
                REGION item = new REGION();
                item.fromJson(oJsonArr.getJSONObject(i));
                regions.add(item);
            }
        }
        name = Utils.getString(obj, "name");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        // Fields that are null are left out of the JSON.
        obj.put("name", name);
        obj.put("id", id);
        for (REGION item : regions) {
            // Every level writes a regions array, so a leaf parsed from {"id":"2"} serializes with
            // "regions":[] added.
            oJsonArr.put(item.toJson());
        }
        obj.put("regions", oJsonArr);
        return obj;
    }
}
