/*
 * Asks for one page of product categories, optionally for one shop. fromJson reads page and
 * per_page as ints and shop as a string, and toJson writes them back under the same keys.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcCategoryListRequest implements Serializable
{
    public int page;
    public int per_page;
    /**
     * Held as a string: left null, it is dropped from the output by org.json's put, while a value
     * decoded from JSON with no "shop" key is "" and is sent as "".
     */
    public String shop;

    public EcCategoryListRequest() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        page = jsonObject.optInt("page");
        per_page = jsonObject.optInt("per_page");
        shop = jsonObject.optString("shop");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonObject.put("page", page);
        jsonObject.put("per_page", per_page);
        jsonObject.put("shop", shop);
        return jsonObject;

    }   // End of toJson

}   // End of class EcCategoryListRequest
