/*
 * Request body for the email password reset: one email field mapped to and from the "email" key.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcAuthDefaultResetRequest implements Serializable
{
    public String email;

    public EcAuthDefaultResetRequest() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // An absent key reads as an empty string, not null.
        email = jsonObject.optString("email");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        // A null email is left out of the object rather than sent as JSON null.
        jsonObject.put("email", email);
        return jsonObject;

    }   // End of toJson

}   // End of class EcAuthDefaultResetRequest
