/*
 * Holds the reply to the profile fetch call: fromJson builds a fresh USER from the "user" object,
 * and toJson writes it back under the same key.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcUserProfileGetResponse implements Serializable
{
    public USER user;

    public EcUserProfileGetResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // A new USER replaces any earlier one even when the reply has no "user" object. In that
        // case optJSONObject passes null to USER.fromJson.
        USER user = new USER();
        user.fromJson(jsonObject.optJSONObject("user"));
        this.user = user;

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        if (null != user) {
            jsonObject.put("user", user.toJson());
        }
        return jsonObject;

    }   // End of toJson

}   // End of class EcUserProfileGetResponse
