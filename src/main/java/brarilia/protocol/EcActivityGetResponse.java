/*
 * Wraps the ACTIVITY object of an activity lookup reply, filling it from the nested "activity"
 * JSON object and writing it back only when set.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcActivityGetResponse implements Serializable
{
    public ACTIVITY activity;

    public EcActivityGetResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // activity
        ACTIVITY activity = new ACTIVITY();
        // A new ACTIVITY is assigned even when the key is absent, in which case optJSONObject
        // hands null to its fromJson.
        activity.fromJson(jsonObject.optJSONObject("activity"));
        this.activity = activity;

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        if (activity != null) {
            jsonObject.put("activity", activity.toJson());
        }

        return jsonObject;

    }   // End of toJson

}   // End of class EcActivityGetResponse
