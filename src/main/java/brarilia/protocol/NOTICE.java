/*
 * Holds one notice with its title, detail address and publish time: fromJson copies the three
 * strings out of a JSON object, and toJson puts them back under the same keys.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告
 */

public class NOTICE implements Serializable {
	public String title;	// 标题
	public String url;	// 详情地址
	public String created_at;	// 发布时间

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
        title = Utils.getString(obj, "title");
        url = Utils.getString(obj, "url");
        // created_at stays the text the server sent; nothing here parses it as a date.
        created_at = Utils.getString(obj, "created_at");
    }

    /**
     * Null fields are left out of the built object, since org.json's put removes a key given null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        obj.put("title", title);
        obj.put("url", url);
        obj.put("created_at", created_at);
        return obj;
    }
}
