/*
 * Response body of the activity list. fromJson fills activities from the "activities" array
 * through ACTIVITY, and toJson writes them back in list order.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcActivityListResponse implements Serializable
{
    public ArrayList<ACTIVITY> activities = new ArrayList<>();

    public EcActivityListResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // An absent array leaves the list unchanged. Each call appends, so reusing one instance
        // accumulates activities.
        jsonArray = jsonObject.optJSONArray("activities");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                ACTIVITY item = new ACTIVITY();
                // A non-object element makes getJSONObject throw, and the activities parsed before
                // it remain.
                item.fromJson(jsonArray.getJSONObject(i));
                activities.add(item);
            }
        }

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonArray = new JSONArray();
        for (int i = 0; i < activities.size(); i++) {
            jsonArray.put(activities.get(i).toJson());
        }
        // The key is always written, as [] when the list is empty.
        jsonObject.put("activities", jsonArray);
        return jsonObject;

    }   // End of toJson

}   // End of class EcActivityListResponse
