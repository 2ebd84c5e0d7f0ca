package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcAreacodeListResponse implements Serializable
{

    public ArrayList<AREA_CODE> area_code = new ArrayList<AREA_CODE>();

    public EcAreacodeListResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // area_code
        jsonArray = jsonObject.optJSONArray("area_code");
        // A missing or non-array "area_code" leaves the list unchanged instead of throwing.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // This throws JSONException if an element is not an object, and the codes parsed
                // before it stay in the list.
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                AREA_CODE area_code = new AREA_CODE();
                area_code.fromJson(jsonObject2);
                // This appends without clearing, so a second fromJson on the same instance
                // duplicates every entry.
                this.area_code.add(area_code);
            }
        }

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonArray = new JSONArray();
        for (int i = 0; i < area_code.size(); i++) {
            JSONObject jsonObject2 = area_code.get(i).toJson();
            jsonArray.put(jsonObject2);
        }
        // The key is always written, as [] when there are no area codes.
        jsonObject.put("area_code", jsonArray);
        return jsonObject;

    }   // End of toJson

}   // End of class EcAreacodeListResponse
