/*
 * Holds the message count query, an int type and a text "after" value. Both are read from and
 * written to JSON under keys of the same names.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcMessageCountRequest implements Serializable
{
    public int type;
    public String after;

    public EcMessageCountRequest() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // optInt gives 0 for a missing type, and optString gives an empty string for a missing
        // after.
        type = jsonObject.optInt("type");
        after = jsonObject.optString("after");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonObject.put("type", type);
        // A null after, as on a fresh instance, is left out; type is always written.
        jsonObject.put("after", after);
        return jsonObject;

    }   // End of toJson

}   // End of class EcMessageCountRequest
