/*
 * Response of social sign-in: the signed-in user, parsed by USER from "user", together with a
 * token string.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcAuthSocialResponse implements Serializable
{
    public USER user;
    public String token;

    public EcAuthSocialResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // user is replaced by a new USER even when the key is absent, so toJson then writes a
        // "user" entry.
        USER user = new USER();
        user.fromJson(jsonObject.optJSONObject("user"));
        this.user = user;
        // An absent token reads as an empty string.
        token = jsonObject.optString("token");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        if (null != user) {
            jsonObject.put("user", user.toJson());
        }
        jsonObject.put("token", token);
        return jsonObject;

    }   // End of toJson

}   // End of class EcAuthSocialResponse
