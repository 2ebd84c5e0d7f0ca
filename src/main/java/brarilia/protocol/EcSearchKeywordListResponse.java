/*
 * Holds the keyword list returned by the call and converts it to and from JSON, passing each
 * element to KEYWORD.fromJson and KEYWORD.toJson.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcSearchKeywordListResponse implements Serializable
{
    public ArrayList<KEYWORD> keywords = new ArrayList<>();

    public EcSearchKeywordListResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // A missing or non-array "keywords" value leaves the list untouched; fromJson appends
        // without clearing, so parsing twice into one object keeps both sets.
        jsonArray = jsonObject.optJSONArray("keywords");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                KEYWORD item = new KEYWORD();
                // getJSONObject throws JSONException on a non-object element, after earlier items
                // have already been added.
                item.fromJson(jsonArray.getJSONObject(i));
                keywords.add(item);
            }
        }

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonArray = new JSONArray();
        for (int i = 0; i < keywords.size(); i++) {
            jsonArray.put(keywords.get(i).toJson());
        }
        jsonObject.put("keywords", jsonArray);
        return jsonObject;

    }   // End of toJson

}   // End of class EcSearchKeywordListResponse
