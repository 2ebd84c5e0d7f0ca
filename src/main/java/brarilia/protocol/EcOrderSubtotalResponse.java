/*
 * Decodes the order subtotal reply into one ORDER_SUBTOTAL under the key subtotal and writes it
 * back.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcOrderSubtotalResponse implements Serializable
{
    public ORDER_SUBTOTAL subtotal;

    public EcOrderSubtotalResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // Decoded into a local and assigned afterwards, so if ORDER_SUBTOTAL.fromJson throws, the
        // field keeps its old value; a missing key passes null to that method.
        ORDER_SUBTOTAL subtotal = new ORDER_SUBTOTAL();
        subtotal.fromJson(jsonObject.optJSONObject("subtotal"));
        this.subtotal = subtotal;

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        if (null != subtotal) {
            jsonObject.put("subtotal", subtotal.toJson());
        }
        return jsonObject;

    }   // End of toJson

}   // End of class EcOrderSubtotalResponse
