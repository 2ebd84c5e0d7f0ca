/*
 * Holds one hot search word with its numeric type: fromJson fills content and type in place from a
 * JSON object, and toJson writes both back.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热门搜索词
 */

public class KEYWORD implements Serializable {
	public String content;	// 搜索词
	public int type;	// 类型，见 ENUM_KEYWORD_TYPE

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
        content = Utils.getString(obj, "content");
        // optInt gives 0 when type is absent or can't be read as a number, and turns text such as
        // "2" into 2.
        type = obj.optInt("type");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        obj.put("content", content);
        obj.put("type", type);
        return obj;
    }
}
