/*
 * Decodes the payment type list reply into PAYMENT_TYPE items and encodes them back under
 * payment_types; unlike the list replies with paging, it carries no PAGED value.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcPaymentTypesListResponse implements Serializable
{
    public ArrayList<PAYMENT_TYPE> payment_types = new ArrayList<>();

    public EcPaymentTypesListResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // Missing or non-array payment_types leaves the list untouched; otherwise each element is
        // decoded and appended, so repeated fromJson calls accumulate items.
        jsonArray = jsonObject.optJSONArray("payment_types");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                PAYMENT_TYPE item = new PAYMENT_TYPE();
                item.fromJson(jsonArray.getJSONObject(i));
                payment_types.add(item);
            }
        }

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonArray = new JSONArray();
        for (int i = 0; i < payment_types.size(); i++) {
            jsonArray.put(payment_types.get(i).toJson());
        }
        // The key is always written, as an empty array when the list is empty.
        jsonObject.put("payment_types", jsonArray);
        return jsonObject;

    }   // End of toJson

}   // End of class EcPaymentTypesListResponse
