/*
 * Holds the area code list of a reply, turning each element of the "area_code" JSON array into an
 * AREA_CODE via its fromJson and writing the list back as an array under the same key.
 */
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
        // Absent or non-array values are skipped; found elements are appended, so a second
        // fromJson call adds duplicates.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                AREA_CODE area_code = new AREA_CODE();
                // getJSONObject throws JSONException when an element is not an object, leaving
                // earlier elements already added.
                area_code.fromJson(jsonArray.getJSONObject(i));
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
            jsonArray.put(area_code.get(i).toJson());
        }
        jsonObject.put("area_code", jsonArray);
        return jsonObject;

    }   // End of toJson

}   // End of class EcAreacodeListResponse
