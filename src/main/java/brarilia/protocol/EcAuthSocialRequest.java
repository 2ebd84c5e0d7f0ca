/*
 * Request body for social sign-in: a numeric vendor, an access token and an open id, mapped to and
 * from keys of the same names.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcAuthSocialRequest implements Serializable
{
    public int vendor;
    public String access_token;
    public String open_id;

    public EcAuthSocialRequest() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // An absent vendor reads as 0, and absent strings read as empty strings.
        vendor = jsonObject.optInt("vendor");
        access_token = jsonObject.optString("access_token");
        open_id = jsonObject.optString("open_id");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        // vendor is an int, so it is always written, while either string is dropped when null.
        jsonObject.put("vendor", vendor);
        jsonObject.put("access_token", access_token);
        jsonObject.put("open_id", open_id);
        return jsonObject;

    }   // End of toJson

}   // End of class EcAuthSocialRequest
