/*
 * Carries the four parameters of the WeChat token exchange and maps them one to one onto JSON keys
 * of the same names.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcWxloginRequest implements Serializable
{
    public String appid;
    public String secret;
    public String code;
    public String grant_type;

    public EcWxloginRequest() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // Missing keys become empty strings, not null.
        appid = jsonObject.optString("appid");
        secret = jsonObject.optString("secret");
        code = jsonObject.optString("code");
        grant_type = jsonObject.optString("grant_type");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        // put removes a field that is still null instead of writing it, so a request with nothing
        // set serializes to an empty object.
        jsonObject.put("appid", appid);
        jsonObject.put("secret", secret);
        jsonObject.put("code", code);
        jsonObject.put("grant_type", grant_type);
        return jsonObject;

    }   // End of toJson

}   // End of class EcWxloginRequest
