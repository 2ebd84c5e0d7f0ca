/*
 * Holds the themes the shop lists. It builds a THEME from each object of the reply's "themes"
 * array and writes the list back as an array under the same key.
 */
package appcore.api.theme;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcThemeListResponse implements Serializable
{
    public ArrayList<THEME> themes = new ArrayList<>();

    public EcThemeListResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // fromJson appends to the list without clearing it, so reading two replies into one object
        // keeps both sets of entries. A missing or non-array "themes" leaves the list as it was.
        jsonArray = jsonObject.optJSONArray("themes");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                THEME item = new THEME();
                // getJSONObject throws JSONException when an element is not an object, which ends
                // the loop with the themes before it already added.
                item.fromJson(jsonArray.getJSONObject(i));
                themes.add(item);
            }
        }

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonArray = new JSONArray();
        for (int i = 0; i < themes.size(); i++) {
            jsonArray.put(themes.get(i).toJson());
        }
        // An empty list still writes "themes": [] rather than leaving the key out.
        jsonObject.put("themes", jsonArray);
        return jsonObject;

    }   // End of toJson

}   // End of class EcThemeListResponse
