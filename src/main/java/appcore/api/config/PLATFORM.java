package appcore.api.config;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The kind of shop (type "b2c" for one seller, "b2b2c" for a mall of shops) and its name.
 */
public class PLATFORM implements Serializable
{
    public String type;
    public String name;

    public PLATFORM() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        type = jsonObject.optString("type");
        name = jsonObject.optString("name");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonObject.put("type", type);
        jsonObject.put("name", name);
        return jsonObject;

    }   // End of toJson

}   // End of class PLATFORM
