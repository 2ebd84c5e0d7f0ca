/*
 * Carries the single activity string for an activity lookup, read from and written to the
 * "activity" JSON key.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcActivityGetRequest implements Serializable
{
    public String activity;

    public EcActivityGetRequest() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // activity
        activity = jsonObject.optString("activity");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        // A null activity makes put remove the key, so the output then has no "activity" entry.
        jsonObject.put("activity", activity);
        return jsonObject;

    }   // End of toJson

}   // End of class EcActivityGetRequest
