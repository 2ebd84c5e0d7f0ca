/*
 * Holds a page of balance entries decoded from a JSON reply and can encode them back. fromJson
 * fills balances in array order through each BALANCE's own fromJson and then replaces paged with a
 * fresh PAGED, so paged is set after any non-null decode. toJson rebuilds the same two keys and
 * writes paged only when it is set.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcBalanceListResponse implements Serializable
{
    /**
     * fromJson appends here and never clears, so decoding twice into one object keeps the first
     * call's entries ahead of the second's.
     */
    public ArrayList<BALANCE> balances = new ArrayList<>();
    public PAGED paged;

    public EcBalanceListResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        jsonArray = jsonObject.optJSONArray("balances");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                BALANCE item = new BALANCE();
                // getJSONObject throws JSONException for an element that is not an object, which
                // ends the decode partway with earlier items already added.
                item.fromJson(jsonArray.getJSONObject(i));
                balances.add(item);
            }
        }
        PAGED paged = new PAGED();
        paged.fromJson(jsonObject.optJSONObject("paged"));
        this.paged = paged;

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonArray = new JSONArray();
        for (int i = 0; i < balances.size(); i++) {
            jsonArray.put(balances.get(i).toJson());
        }
        jsonObject.put("balances", jsonArray);
        if (null != paged) {
            jsonObject.put("paged", paged.toJson());
        }
        return jsonObject;

    }   // End of toJson

}   // End of class EcBalanceListResponse
