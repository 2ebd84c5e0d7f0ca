package appcore.api.config;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ids and keys of the outside services the app uses (crash reports, push, sign-in and share).
 * The reply groups them per service: {"wechat": {"app_id", "app_secret"}, "weibo": {"app_id"},
 * "qq": {"app_id"}, "bugly": {"app_id"}, "leancloud": {"app_id", "app_key"}}.
 */
public class CONFIG implements Serializable
{
    public String wechat_app_id;
    public String wechat_app_secret;
    public String weibo_app_id;
    public String qq_app_id;
    public String bugly_app_id;
    public String leancloud_app_id;
    public String leancloud_app_key;

    public CONFIG() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;

        JSONObject wechat = section(jsonObject, "wechat");
        wechat_app_id = wechat.optString("app_id");
        wechat_app_secret = wechat.optString("app_secret");
        weibo_app_id = section(jsonObject, "weibo").optString("app_id");
        qq_app_id = section(jsonObject, "qq").optString("app_id");
        bugly_app_id = section(jsonObject, "bugly").optString("app_id");
        JSONObject leancloud = section(jsonObject, "leancloud");
        leancloud_app_id = leancloud.optString("app_id");
        leancloud_app_key = leancloud.optString("app_key");

    }   // End of fromJson

    /** A missing service reads as an empty section, so its ids come out "". */
    private static JSONObject section(JSONObject jsonObject, String name)
    {
        JSONObject section = jsonObject.optJSONObject(name);
        return section == null ? new JSONObject() : section;
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("wechat", new JSONObject().put("app_id", wechat_app_id).put("app_secret", wechat_app_secret));
        jsonObject.put("weibo", new JSONObject().put("app_id", weibo_app_id));
        jsonObject.put("qq", new JSONObject().put("app_id", qq_app_id));
        jsonObject.put("bugly", new JSONObject().put("app_id", bugly_app_id));
        jsonObject.put("leancloud", new JSONObject().put("app_id", leancloud_app_id).put("app_key", leancloud_app_key));
        return jsonObject;

    }   // End of toJson

}   // End of class CONFIG
