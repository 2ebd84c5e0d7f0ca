/*
 * Carries the product string for the like call, written to and read from the key product.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcProductLikeRequest implements Serializable
{
    public String product;

    public EcProductLikeRequest() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // optString gives an empty string for a missing key, while a null field makes toJson leave
        // the key out.
        product = jsonObject.optString("product");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonObject.put("product", product);
        return jsonObject;

    }   // End of toJson

}   // End of class EcProductLikeRequest
