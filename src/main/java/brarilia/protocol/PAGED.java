package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paging of a list reply: total items, and more 1 when another page follows, else 0.
 */
public class PAGED implements Serializable
{
    public int total;
    public int more;

    public PAGED() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        total = jsonObject.optInt("total");
        more = jsonObject.optInt("more");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonObject.put("total", total);
        jsonObject.put("more", more);
        return jsonObject;

    }   // End of toJson

}   // End of class PAGED
