/*
 * Decodes the product read reply into one PRODUCT under the key product and writes it back.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcProductGetResponse implements Serializable
{
    public PRODUCT product;

    public EcProductGetResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // Built as a local and assigned afterwards, so if PRODUCT.fromJson throws, the field keeps
        // its previous value; an absent key hands that method null.
        PRODUCT product = new PRODUCT();
        product.fromJson(jsonObject.optJSONObject("product"));
        this.product = product;

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        if (null != product) {
            jsonObject.put("product", product.toJson());
        }
        return jsonObject;

    }   // End of toJson

}   // End of class EcProductGetResponse
