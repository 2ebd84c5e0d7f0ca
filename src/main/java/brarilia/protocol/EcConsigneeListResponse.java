/*
 * Holds the consignee list from a reply. fromJson turns each element of the "consignees" array
 * into a CONSIGNEE through that type's own fromJson. toJson reverses this, gathering each item's
 * toJson into a new array under the same key.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcConsigneeListResponse implements Serializable
{
    /**
     * fromJson appends without clearing, so reading two replies into one object keeps the first
     * batch and adds the second after it.
     */
    public ArrayList<CONSIGNEE> consignees = new ArrayList<>();

    public EcConsigneeListResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // optJSONArray gives null for a missing or non-array key, and then the list is left as it
        // was.
        jsonArray = jsonObject.optJSONArray("consignees");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                CONSIGNEE item = new CONSIGNEE();
                item.fromJson(jsonArray.getJSONObject(i));
                consignees.add(item);
            }
        }

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonArray = new JSONArray();
        for (int i = 0; i < consignees.size(); i++) {
            jsonArray.put(consignees.get(i).toJson());
        }
        jsonObject.put("consignees", jsonArray);
        return jsonObject;

    }   // End of toJson

}   // End of class EcConsigneeListResponse
