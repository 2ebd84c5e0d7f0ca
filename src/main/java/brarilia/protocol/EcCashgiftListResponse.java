/*
 * Decodes one page of the user's cash gifts with its paging data and encodes it back. fromJson
 * appends each "cashgifts" element as a new CASHGIFT and then replaces paged, while toJson writes
 * the list always and paged only when it is set.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcCashgiftListResponse implements Serializable
{
    /**
     * fromJson only appends here, so a second decode into the same object keeps the earlier
     * entries first.
     */
    public ArrayList<CASHGIFT> cashgifts = new ArrayList<>();
    public PAGED paged;

    public EcCashgiftListResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        jsonArray = jsonObject.optJSONArray("cashgifts");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                CASHGIFT item = new CASHGIFT();
                item.fromJson(jsonArray.getJSONObject(i));
                cashgifts.add(item);
            }
        }
        // Built even when "paged" is absent; PAGED.fromJson then receives null.
        PAGED paged = new PAGED();
        paged.fromJson(jsonObject.optJSONObject("paged"));
        // Set last, so an exception from a cashgifts element leaves the previous paged in place.
        this.paged = paged;

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonArray = new JSONArray();
        for (int i = 0; i < cashgifts.size(); i++) {
            jsonArray.put(cashgifts.get(i).toJson());
        }
        jsonObject.put("cashgifts", jsonArray);
        if (null != paged) {
            jsonObject.put("paged", paged.toJson());
        }
        return jsonObject;

    }   // End of toJson

}   // End of class EcCashgiftListResponse
