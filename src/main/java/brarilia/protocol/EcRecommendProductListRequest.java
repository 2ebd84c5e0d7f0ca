/*
 * Holds the product, shop and paging fields for a recommended-product query and converts them to
 * and from a flat JSON object.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcRecommendProductListRequest implements Serializable
{
    public String product;
    public String shop;
    public int page;
    public int per_page;

    public EcRecommendProductListRequest() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // Missing string keys read as empty strings and missing numbers as 0, so no field is null
        // after a read.
        product = jsonObject.optString("product");
        shop = jsonObject.optString("shop");
        page = jsonObject.optInt("page");
        per_page = jsonObject.optInt("per_page");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        // A null product or shop is left out of the output.
        jsonObject.put("product", product);
        jsonObject.put("shop", shop);
        jsonObject.put("page", page);
        jsonObject.put("per_page", per_page);
        return jsonObject;

    }   // End of toJson

}   // End of class EcRecommendProductListRequest
