/*
 * Request body for the mobile password reset: the mobile number, the code sent to it and the new
 * password, each mapped to the key of the same name.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcAuthMobileResetRequest implements Serializable
{
    public String mobile;
    public String code;
    public String password;

    public EcAuthMobileResetRequest() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // Absent keys read as empty strings, not null.
        mobile = jsonObject.optString("mobile");
        code = jsonObject.optString("code");
        password = jsonObject.optString("password");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        // Null fields are dropped by put, so an unset request yields an object without those keys.
        jsonObject.put("mobile", mobile);
        jsonObject.put("code", code);
        jsonObject.put("password", password);
        return jsonObject;

    }   // End of toJson

}   // End of class EcAuthMobileResetRequest
