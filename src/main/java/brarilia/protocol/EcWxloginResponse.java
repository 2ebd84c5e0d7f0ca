/*
 * Holds the WeChat token reply and copies it to and from JSON keys of the same names. The reply
 * carries the access token, its lifetime, and the user's openid and unionid.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcWxloginResponse implements Serializable
{
    public String access_token;
    public int expires_in;
    public String openid;
    public String unionid;

    public EcWxloginResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        access_token = jsonObject.optString("access_token");
        // optInt yields 0 when expires_in is absent or not a number, so a real 0 cannot be told
        // apart from a missing value.
        expires_in = jsonObject.optInt("expires_in");
        openid = jsonObject.optString("openid");
        unionid = jsonObject.optString("unionid");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonObject.put("access_token", access_token);
        // expires_in is always written, even when it is 0.
        jsonObject.put("expires_in", expires_in);
        jsonObject.put("openid", openid);
        jsonObject.put("unionid", unionid);
        return jsonObject;

    }   // End of toJson

}   // End of class EcWxloginResponse
