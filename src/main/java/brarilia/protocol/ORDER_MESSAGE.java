/*
 * Holds one order message and copies its fields to and from JSON keys of the same names. The
 * fields are its id, the order it refers to, its title, content and creation time, all kept as
 * strings.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message about one of the user's orders.
 */
public class ORDER_MESSAGE implements Serializable
{
    public String id;
    public String order;
    public String title;
    public String content;
    public String created_at;

    public ORDER_MESSAGE() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // Each field is overwritten on every call, and absent keys become empty strings.
        id = jsonObject.optString("id");
        order = jsonObject.optString("order");
        title = jsonObject.optString("title");
        content = jsonObject.optString("content");
        created_at = jsonObject.optString("created_at");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        // put drops a key whose field is null, so a message built by hand without values
        // serializes with those keys missing.
        jsonObject.put("id", id);
        jsonObject.put("order", order);
        jsonObject.put("title", title);
        jsonObject.put("content", content);
        jsonObject.put("created_at", created_at);
        return jsonObject;

    }   // End of toJson

}   // End of class ORDER_MESSAGE
