/*
 * Holds the shop returned by the read, passing its JSON to SHOP for parsing and output.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcShopGetResponse implements Serializable
{
    public SHOP shop;

    public EcShopGetResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // A new SHOP replaces the field on every call and receives whatever optJSONObject yields,
        // null if "shop" is absent or not an object.
        SHOP shop = new SHOP();
        shop.fromJson(jsonObject.optJSONObject("shop"));
        this.shop = shop;

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        // Before any fromJson the field is null, so toJson returns an empty object.
        if (null != shop) {
            jsonObject.put("shop", shop.toJson());
        }
        return jsonObject;

    }   // End of toJson

}   // End of class EcShopGetResponse
