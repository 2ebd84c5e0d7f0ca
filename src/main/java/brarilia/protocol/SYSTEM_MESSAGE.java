/*
 * Converts a broadcast message between JSON and five string fields, with the same keys in both
 * directions.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message from the shop to all users.
 */
public class SYSTEM_MESSAGE implements Serializable
{
    public String id;
    public String title;
    public String content;
    public String link;
    public String created_at;

    public SYSTEM_MESSAGE() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // optString gives "" for an absent key, so after a read every field is non-null and toJson
        // writes each key back, as "" where it was missing.
        id = jsonObject.optString("id");
        title = jsonObject.optString("title");
        content = jsonObject.optString("content");
        link = jsonObject.optString("link");
        created_at = jsonObject.optString("created_at");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        // A field still null because it was never read is dropped by put rather than written.
        jsonObject.put("id", id);
        jsonObject.put("title", title);
        jsonObject.put("content", content);
        jsonObject.put("link", link);
        jsonObject.put("created_at", created_at);
        return jsonObject;

    }   // End of toJson

}   // End of class SYSTEM_MESSAGE
