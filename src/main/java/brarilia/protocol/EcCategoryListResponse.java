/*
 * Decodes the category list reply into CATEGORY items and encodes it back. fromJson walks
 * "categories" in order, decoding each element into a new CATEGORY, and toJson maps every item
 * back through its toJson.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcCategoryListResponse implements Serializable
{
    public ArrayList<CATEGORY> categories = new ArrayList<>();

    public EcCategoryListResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // A missing or non-array value gives null, so the list stays as it was.
        jsonArray = jsonObject.optJSONArray("categories");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                CATEGORY item = new CATEGORY();
                // getJSONObject throws JSONException for an element that is not an object, leaving
                // the earlier items already added.
                item.fromJson(jsonArray.getJSONObject(i));
                categories.add(item);
            }
        }

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonArray = new JSONArray();
        for (int i = 0; i < categories.size(); i++) {
            jsonArray.put(categories.get(i).toJson());
        }
        jsonObject.put("categories", jsonArray);
        return jsonObject;

    }   // End of toJson

}   // End of class EcCategoryListResponse
