/*
 * Holds one product review and maps it to and from org.json, handing the nested author object to
 * USER.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论
 */

public class REVIEW implements Serializable {
	public String id;							//String	评论ID
	public USER author;							//USER	评论发布者
	public int grade;								// Int	评论级别
	public String content;						//String	评论内容
	public int is_anonymous;						//Int	匿名标识
    public String created_at;					// String	创建时间
    public String updated_at;					// String	更新时间

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
        id = Utils.getString(obj, "id");
        {
            // author is always replaced by a new USER, even when the key is missing and _obj is
            // null, so its contents then depend on what USER.fromJson does with null.
            org.json.JSONObject _obj = obj.optJSONObject("author");
            USER tmp = new USER();
            tmp.fromJson(_obj);
            author = tmp;
        }
        // optInt gives 0 for a missing or non-numeric value, so an absent grade or anonymity flag
        // reads as 0.
        grade = obj.optInt("grade");
        content = Utils.getString(obj, "content");
        is_anonymous = obj.optInt("is_anonymous");
        created_at = Utils.getString(obj, "created_at");
        updated_at = Utils.getString(obj, "updated_at");
    }

    /**
     * Null String fields are omitted because org.json removes keys put with null, while grade and
     * is_anonymous are always written.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        obj.put("id", id);
        // author is not null after fromJson, but the public field can be set to null directly.
        if (author != null)
            obj.put("author", author.toJson());
        obj.put("grade", grade);
        obj.put("content", content);
        obj.put("is_anonymous", is_anonymous);
        obj.put("created_at", created_at);
        obj.put("updated_at", updated_at);
        return obj;
    }
}
