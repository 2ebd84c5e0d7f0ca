/*
 * Holds the invoice types from a reply. fromJson turns each element of "types" into an
 * INVOICE_TYPE through its own fromJson. toJson writes them back as an array built from each
 * item's toJson.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcInvoiceTypeListResponse implements Serializable
{
    public ArrayList<INVOICE_TYPE> types = new ArrayList<>();

    public EcInvoiceTypeListResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // A missing or non-array key adds nothing. A non-object element throws JSONException and
        // keeps the items added before it.
        jsonArray = jsonObject.optJSONArray("types");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                INVOICE_TYPE item = new INVOICE_TYPE();
                item.fromJson(jsonArray.getJSONObject(i));
                types.add(item);
            }
        }

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        // An empty list is still written, as an empty array under "types".
        jsonArray = new JSONArray();
        for (int i = 0; i < types.size(); i++) {
            jsonArray.put(types.get(i).toJson());
        }
        jsonObject.put("types", jsonArray);
        return jsonObject;

    }   // End of toJson

}   // End of class EcInvoiceTypeListResponse
