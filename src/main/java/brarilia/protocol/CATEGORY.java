/*
 * Represents a product category tree in which each node holds an id, name, photo and child
 * categories. fromJson and toJson recurse through the "categories" array, so a nested tree of any
 * depth is read or written in one call.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品分类
 */

public class CATEGORY implements Serializable {
	public String id;	// 分类ID
	public String name;	// 分类名称
	public PHOTO photo;	// 分类图片
	public ArrayList<CATEGORY> categories = new ArrayList<>();	// 子分类

    /**
     * A null object leaves the fields unchanged. Lists are appended to, never cleared.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
        id = Utils.getString(obj, "id");
        name = Utils.getString(obj, "name");
        {
            org.json.JSONObject _obj = obj.optJSONObject("photo");
            PHOTO tmp = new PHOTO();
            tmp.fromJson(_obj);
            // photo is replaced by a new PHOTO even when the key is absent, so toJson then writes
            // a "photo" entry.
            photo = tmp;
        }
        // The assignment inside the condition both fetches and tests the array. An absent or
        // non-array value skips the loop.
        if ((oJsonArr = obj.optJSONArray("categories")) != null) {
            for (int i = 0; i < oJsonArr.length(); i++) {
                org.json.JSONObject o = oJsonArr.getJSONObject(i);
                CATEGORY tmp = new CATEGORY();
                // Each child parses its own "categories" in turn, so depth is bounded only by the
                // JSON. A child without the key keeps an empty list.
                tmp.fromJson(o);
                categories.add(tmp);
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        // Fields that are null are left out of the JSON.
        obj.put("id", id);
        obj.put("name", name);
        if (photo != null)
            obj.put("photo", photo.toJson());
        // The array is always written, so a leaf category serializes with "categories": [].
        oJsonArr = new JSONArray();
        for (int i = 0; i < categories.size(); i++) {
            oJsonArr.put(categories.get(i).toJson());
        }
        obj.put("categories", oJsonArr);
        return obj;
    }
}
