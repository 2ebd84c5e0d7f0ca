/*
 * Holds the single is_liked flag of a reply and maps it to and from the "is_liked" JSON key.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcProductUnlikeResponse implements Serializable
{
    public boolean is_liked;

    public EcProductUnlikeResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // optBoolean gives false when the key is missing or holds neither a boolean nor the string
        // "true" or "false".
        is_liked = jsonObject.optBoolean("is_liked");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonObject.put("is_liked", is_liked);
        return jsonObject;

    }   // End of toJson

}   // End of class EcProductUnlikeResponse
