/*
 * Decodes the "regions" array of a reply into REGION objects and writes it back; unlike the paged
 * list replies here, it has no paging block.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcRegionListResponse implements Serializable
{
    public ArrayList<REGION> regions = new ArrayList<>();

    public EcRegionListResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // An absent or non-array "regions" leaves the list as it is; each element must be a JSON
        // object, and items are appended to any already held.
        jsonArray = jsonObject.optJSONArray("regions");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                REGION item = new REGION();
                item.fromJson(jsonArray.getJSONObject(i));
                regions.add(item);
            }
        }

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonArray = new JSONArray();
        for (int i = 0; i < regions.size(); i++) {
            jsonArray.put(regions.get(i).toJson());
        }
        // Written even when empty, as [].
        jsonObject.put("regions", jsonArray);
        return jsonObject;

    }   // End of toJson

}   // End of class EcRegionListResponse
