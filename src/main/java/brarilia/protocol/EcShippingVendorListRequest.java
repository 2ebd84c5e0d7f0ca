/*
 * Carries a shop, an address and the products to ship, and converts them to and from JSON, nesting
 * each SHIPPING_PRODUCT's own JSON inside a "products" array.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcShippingVendorListRequest implements Serializable
{
    public String shop;
    public String address;
    public ArrayList<SHIPPING_PRODUCT> products = new ArrayList<>();

    public EcShippingVendorListRequest() { }

    /**
     * Overwrites shop and address on each call but appends to products without clearing, so a
     * second call leaves the earlier items in place.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        shop = jsonObject.optString("shop");
        address = jsonObject.optString("address");
        jsonArray = jsonObject.optJSONArray("products");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                SHIPPING_PRODUCT item = new SHIPPING_PRODUCT();
                // A non-object element makes getJSONObject throw JSONException after earlier items
                // were added.
                item.fromJson(jsonArray.getJSONObject(i));
                products.add(item);
            }
        }

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonObject.put("shop", shop);
        jsonObject.put("address", address);
        // The array is always written, so an empty product list still yields an empty "products"
        // array.
        jsonArray = new JSONArray();
        for (int i = 0; i < products.size(); i++) {
            jsonArray.put(products.get(i).toJson());
        }
        jsonObject.put("products", jsonArray);
        return jsonObject;

    }   // End of toJson

}   // End of class EcShippingVendorListRequest
