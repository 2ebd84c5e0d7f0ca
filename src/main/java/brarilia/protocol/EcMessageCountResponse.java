/*
 * Holds the single count from a message count reply and copies it to and from JSON under the key
 * "count".
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcMessageCountResponse implements Serializable
{
    public int count;

    public EcMessageCountResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // A missing or non-numeric count reads as 0, the same as no messages.
        count = jsonObject.optInt("count");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonObject.put("count", count);
        return jsonObject;

    }   // End of toJson

}   // End of class EcMessageCountResponse
