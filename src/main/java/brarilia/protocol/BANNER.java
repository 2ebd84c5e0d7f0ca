/*
 * Holds one banner with its nested PHOTO and converts it to and from JSON.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告
 */

public class BANNER implements Serializable {
	public String id;	// 广告ID
	public String title;	// 标题
	public PHOTO photo;	// 图片
	public String link;	// 点击打开的链接

    /**
     * A null object leaves the fields unchanged.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
        id = Utils.getString(obj, "id");
        title = Utils.getString(obj, "title");
        {
            // optJSONObject gives null when "photo" is missing or not an object. That null is
            // still handed to a fresh PHOTO, which then replaces photo.
            org.json.JSONObject _obj = obj.optJSONObject("photo");
            PHOTO tmp = new PHOTO();
            tmp.fromJson(_obj);
            photo = tmp;
        }
        link = Utils.getString(obj, "link");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        obj.put("id", id);
        obj.put("title", title);
        // The guard stops a banner without a photo from failing on photo.toJson(); the key is then
        // omitted.
        if (photo != null)
            obj.put("photo", photo.toJson());
        obj.put("link", link);
        return obj;
    }
}
