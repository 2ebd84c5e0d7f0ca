/*
 * Holds the filter, sort and paging fields for a product list query and converts them to and from
 * a flat JSON object with one key per field.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcProductListRequest implements Serializable
{
    public String activity;
    public int sort_key;
    public int sort_value;
    public String category;
    public String shop;
    public String brand;
    public int page;
    public int per_page;

    public EcProductListRequest() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // optString gives an empty string and optInt gives 0 when a key is missing, so after a
        // read the string fields are not null.
        activity = jsonObject.optString("activity");
        sort_key = jsonObject.optInt("sort_key");
        sort_value = jsonObject.optInt("sort_value");
        category = jsonObject.optString("category");
        shop = jsonObject.optString("shop");
        brand = jsonObject.optString("brand");
        page = jsonObject.optInt("page");
        per_page = jsonObject.optInt("per_page");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        // A null string field is dropped from the output, since put with a null value removes the
        // key; the ints are always written.
        jsonObject.put("activity", activity);
        jsonObject.put("sort_key", sort_key);
        jsonObject.put("sort_value", sort_value);
        jsonObject.put("category", category);
        jsonObject.put("shop", shop);
        jsonObject.put("brand", brand);
        jsonObject.put("page", page);
        jsonObject.put("per_page", per_page);
        return jsonObject;

    }   // End of toJson

}   // End of class EcProductListRequest
