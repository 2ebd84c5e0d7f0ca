/*
 * Response of the balance read: the amount, kept as the string received, mapped to and from the
 * "amount" key.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcBalanceGetResponse implements Serializable
{
    public String amount;

    public EcBalanceGetResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // The amount is kept as text, not parsed as a number. An absent key gives an empty string.
        amount = jsonObject.optString("amount");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonObject.put("amount", amount);
        return jsonObject;

    }   // End of toJson

}   // End of class EcBalanceGetResponse
