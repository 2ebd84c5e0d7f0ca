/*
 * Moves a shop's id, name and description between JSON and public fields, reading through
 * Utils.getString and writing the same three keys back.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺
 */

public class SHOP implements Serializable {
    public String id;       // 店铺ID
    public String name;     // 店铺名称
    public String desc;     // 店铺简介

    /**
     * A null object leaves the fields unchanged.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
        id = Utils.getString(obj, "id");
        name = Utils.getString(obj, "name");
        desc = Utils.getString(obj, "desc");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        // JSONObject.put with a null value removes the key, so a field that was never set is left
        // out of the output rather than written as null.
        obj.put("id", id);
        obj.put("name", name);
        obj.put("desc", desc);
        return obj;
    }
}
