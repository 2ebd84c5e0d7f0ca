/*
 * Decodes the order pricing reply into one ORDER_PRICE under the key order_price and encodes it
 * back.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcOrderPriceResponse implements Serializable
{
    public ORDER_PRICE order_price;

    public EcOrderPriceResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // Replaced on each non-null call even when order_price is absent, in which case
        // ORDER_PRICE.fromJson gets null; toJson skips the key only while the field is null.
        ORDER_PRICE order_price = new ORDER_PRICE();
        order_price.fromJson(jsonObject.optJSONObject("order_price"));
        this.order_price = order_price;

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        if (null != order_price) {
            jsonObject.put("order_price", order_price.toJson());
        }
        return jsonObject;

    }   // End of toJson

}   // End of class EcOrderPriceResponse
