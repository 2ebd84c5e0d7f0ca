/*
 * Carries the shop to add to the watched list; fromJson replaces the one field from the "shop" key
 * when given a non-null object, and toJson returns a new JSONObject holding it under that key.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcShopWatchRequest implements Serializable
{
    public String shop;

    public EcShopWatchRequest() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        shop = jsonObject.optString("shop");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonObject.put("shop", shop);
        return jsonObject;

    }   // End of toJson

}   // End of class EcShopWatchRequest
