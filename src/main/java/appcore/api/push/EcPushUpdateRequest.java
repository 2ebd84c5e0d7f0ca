/*
 * Carries the device id sent with the push update, mapped to and from the "device_id" key.
 */
package appcore.api.push;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcPushUpdateRequest implements Serializable
{
    public String device_id;

    public EcPushUpdateRequest() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // A missing key reads as "", not null.
        device_id = jsonObject.optString("device_id");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        // put with a null value removes the key, so an unset device_id is left out of the object
        // rather than written as null.
        jsonObject.put("device_id", device_id);
        return jsonObject;

    }   // End of toJson

}   // End of class EcPushUpdateRequest
