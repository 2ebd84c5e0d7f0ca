/*
 * Moves one cart line between its JSON form and its fields. fromJson reads the flat values and
 * hands the nested "product" object to PRODUCT, and toJson writes everything back under the same
 * keys.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One line of the cart: a product with its chosen stock (attrs), amount and unit price.
 */
public class CART_GOODS implements Serializable
{
    public String id;
    public PRODUCT product;
    public int amount;
    public String price;
    public String attrs;
    public String property;

    public CART_GOODS() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // Absent keys read as empty strings for id, price, attrs and property, and as 0 for
        // amount.
        id = jsonObject.optString("id");
        // product is replaced by a fresh PRODUCT even when the key is absent, so toJson then
        // writes a "product" entry.
        PRODUCT product = new PRODUCT();
        product.fromJson(jsonObject.optJSONObject("product"));
        this.product = product;
        amount = jsonObject.optInt("amount");
        price = jsonObject.optString("price");
        attrs = jsonObject.optString("attrs");
        property = jsonObject.optString("property");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonObject.put("id", id);
        if (null != product) {
            jsonObject.put("product", product.toJson());
        }
        jsonObject.put("amount", amount);
        // price stays the string as received. A null field, as on a default-constructed object, is
        // dropped by put rather than sent as JSON null.
        jsonObject.put("price", price);
        jsonObject.put("attrs", attrs);
        jsonObject.put("property", property);
        return jsonObject;

    }   // End of toJson

}   // End of class CART_GOODS
