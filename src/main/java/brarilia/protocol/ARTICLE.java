/*
 * Holds one article entry and converts it to and from JSON, field for field.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章
 */

public class ARTICLE implements Serializable {
	public String id;	// 文章ID
	public String title;	// 标题
	public String url;	// 详情地址
	public int more;	// 1: 下面还有文章

    /**
     * A null object leaves the fields unchanged.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
        id = Utils.getString(obj, "id");
        title = Utils.getString(obj, "title");
        url = Utils.getString(obj, "url");
        // optInt gives 0 when "more" is missing or not a number, so a missing flag reads as 0.
        more = obj.optInt("more");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        // JSONObject.put with a null value removes the key, so a null id, title or url is absent
        // from the output, while more is always written.
        obj.put("id", id);
        obj.put("title", title);
        obj.put("url", url);
        obj.put("more", more);
        return obj;
    }
}
