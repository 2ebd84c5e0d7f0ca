/*
 * Carries an int order and a code string for the payment call, copied to and from the keys order
 * and code.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcPaymentPayRequest implements Serializable
{
    public int order;
    public String code;

    public EcPaymentPayRequest() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // optInt and optString fall back to 0 and an empty string, so missing keys never throw
        // here.
        order = jsonObject.optInt("order");
        code = jsonObject.optString("code");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonObject.put("order", order);
        jsonObject.put("code", code);
        return jsonObject;

    }   // End of toJson

}   // End of class EcPaymentPayRequest
