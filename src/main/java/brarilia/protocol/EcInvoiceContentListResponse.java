/*
 * Holds the invoice contents from a reply. fromJson turns each element of the "contents" array
 * into an INVOICE_CONTENT through its own fromJson. toJson rebuilds the array from each item's
 * toJson.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcInvoiceContentListResponse implements Serializable
{
    public ArrayList<INVOICE_CONTENT> contents = new ArrayList<>();

    public EcInvoiceContentListResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // A missing or non-array key leaves the list unchanged. Because fromJson never clears, a
        // second call appends after the first.
        jsonArray = jsonObject.optJSONArray("contents");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                INVOICE_CONTENT item = new INVOICE_CONTENT();
                item.fromJson(jsonArray.getJSONObject(i));
                contents.add(item);
            }
        }

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        // The key is written even when the list is empty, as an empty array.
        jsonArray = new JSONArray();
        for (int i = 0; i < contents.size(); i++) {
            jsonArray.put(contents.get(i).toJson());
        }
        jsonObject.put("contents", jsonArray);
        return jsonObject;

    }   // End of toJson

}   // End of class EcInvoiceContentListResponse
