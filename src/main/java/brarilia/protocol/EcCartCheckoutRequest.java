/*
 * Carries the checkout form: the shop, consignee and shipping choice, invoice details, optional
 * coupon, cash gift and comment, a score and the ids of the cart goods to order. fromJson fills
 * every field from JSON, defaulting missing strings to "" and a missing score to 0, and appends
 * cart_good elements. toJson writes each field back under the same key, with cart_good as a string
 * array.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcCartCheckoutRequest implements Serializable
{
    public String shop;
    public String consignee;
    public String shipping;
    public String invoice_type;
    public String invoice_title;
    public String invoice_content;
    public String coupon;
    public String cashgift;
    public String comment;
    public int score;
    public ArrayList<String> cart_good = new ArrayList<String>();

    public EcCartCheckoutRequest() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // Each optString turns a missing key into "", so a request built by fromJson and then sent
        // with toJson posts "coupon": "" rather than leaving coupon out, while a fresh request
        // whose coupon is still null omits the key.
        shop = jsonObject.optString("shop");
        consignee = jsonObject.optString("consignee");
        shipping = jsonObject.optString("shipping");
        invoice_type = jsonObject.optString("invoice_type");
        invoice_title = jsonObject.optString("invoice_title");
        invoice_content = jsonObject.optString("invoice_content");
        coupon = jsonObject.optString("coupon");
        cashgift = jsonObject.optString("cashgift");
        comment = jsonObject.optString("comment");
        // optInt parses a string such as "12" to 12 and turns a missing or unparsable value into
        // 0.
        score = jsonObject.optInt("score");
        jsonArray = jsonObject.optJSONArray("cart_good");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Appended to the existing list without clearing it.
                cart_good.add(jsonArray.optString(i));
            }
        }

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        // org.json's put drops a null value, so a null string field leaves its key out.
        jsonObject.put("shop", shop);
        jsonObject.put("consignee", consignee);
        jsonObject.put("shipping", shipping);
        jsonObject.put("invoice_type", invoice_type);
        jsonObject.put("invoice_title", invoice_title);
        jsonObject.put("invoice_content", invoice_content);
        jsonObject.put("coupon", coupon);
        jsonObject.put("cashgift", cashgift);
        jsonObject.put("comment", comment);
        // The score is an int, so it is always written, as 0 when never set.
        jsonObject.put("score", score);
        jsonArray = new JSONArray();
        for (int i = 0; i < cart_good.size(); i++) {
            jsonArray.put(cart_good.get(i));
        }
        jsonObject.put("cart_good", jsonArray);
        return jsonObject;

    }   // End of toJson

}   // End of class EcCartCheckoutRequest
