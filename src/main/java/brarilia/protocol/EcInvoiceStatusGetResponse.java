/*
 * Holds the single int field of the invoice status reply and copies it to and from JSON under the
 * key "is_provided".
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcInvoiceStatusGetResponse implements Serializable
{
    public int is_provided;

    public EcInvoiceStatusGetResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // A missing or non-numeric value reads as 0, the same as an unset field.
        is_provided = jsonObject.optInt("is_provided");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonObject.put("is_provided", is_provided);
        return jsonObject;

    }   // End of toJson

}   // End of class EcInvoiceStatusGetResponse
