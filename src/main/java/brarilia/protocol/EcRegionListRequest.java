/*
 * A request type with no fields: fromJson reads nothing from its input and toJson returns a new,
 * empty JSON object.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcRegionListRequest implements Serializable
{

    public EcRegionListRequest() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;


    }   // End of fromJson

    /**
     * Each call returns a new object with no keys.
     */
    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        return jsonObject;

    }   // End of toJson

}   // End of class EcRegionListRequest
