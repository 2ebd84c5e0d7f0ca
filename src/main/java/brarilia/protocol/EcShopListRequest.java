/*
 * Carries the shop search parameters, text filters plus sort and paging ints, and converts them to
 * and from a JSONObject keyed by the field names.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcShopListRequest implements Serializable
{
    public String keyword;
    public String category;
    public String brand;
    public int sort_key;
    public int sort_value;
    public int page;
    public int per_page;

    public EcShopListRequest() { }

    /**
     * All seven fields are reassigned; absent int keys come back from optInt as 0, so parsing a
     * partial object clears earlier sort and paging values.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        keyword = jsonObject.optString("keyword");
        category = jsonObject.optString("category");
        brand = jsonObject.optString("brand");
        sort_key = jsonObject.optInt("sort_key");
        sort_value = jsonObject.optInt("sort_value");
        page = jsonObject.optInt("page");
        per_page = jsonObject.optInt("per_page");

    }   // End of fromJson

    /**
     * The ints are always written, so a new instance yields 0 for page and per_page unless they
     * are set first.
     */
    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonObject.put("keyword", keyword);
        jsonObject.put("category", category);
        jsonObject.put("brand", brand);
        jsonObject.put("sort_key", sort_key);
        jsonObject.put("sort_value", sort_value);
        jsonObject.put("page", page);
        jsonObject.put("per_page", per_page);
        return jsonObject;

    }   // End of toJson

}   // End of class EcShopListRequest
