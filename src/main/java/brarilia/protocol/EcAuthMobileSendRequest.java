/*
 * Request body asking for a code to be sent: a single mobile field mapped to and from the "mobile"
 * key.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcAuthMobileSendRequest implements Serializable
{
    public String mobile;

    public EcAuthMobileSendRequest() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // An absent key reads as an empty string, not null.
        mobile = jsonObject.optString("mobile");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        // A null mobile is left out of the object rather than sent as JSON null.
        jsonObject.put("mobile", mobile);
        return jsonObject;

    }   // End of toJson

}   // End of class EcAuthMobileSendRequest
