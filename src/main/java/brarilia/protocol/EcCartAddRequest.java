/*
 * Carries one cart addition: a product, its chosen property values and an amount. fromJson copies
 * these from JSON, with defaults for missing keys, and toJson writes them back under the same
 * keys, the properties as a string array.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcCartAddRequest implements Serializable
{
    public String product;
    public ArrayList<String> property = new ArrayList<String>();
    public int amount;

    public EcCartAddRequest() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // optString gives "" for a missing key, so a decoded request later sends "" where a fresh
        // one, with product still null, sends no key.
        product = jsonObject.optString("product");
        jsonArray = jsonObject.optJSONArray("property");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Appended without clearing; optString turns a non-string element such as 5 into
                // "5".
                property.add(jsonArray.optString(i));
            }
        }
        // A missing or unparsable amount becomes 0.
        amount = jsonObject.optInt("amount");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        // org.json's put drops a null value, so a product never set leaves "product" out of the
        // output.
        jsonObject.put("product", product);
        jsonArray = new JSONArray();
        for (int i = 0; i < property.size(); i++) {
            jsonArray.put(property.get(i));
        }
        jsonObject.put("property", jsonArray);
        jsonObject.put("amount", amount);
        return jsonObject;

    }   // End of toJson

}   // End of class EcCartAddRequest
