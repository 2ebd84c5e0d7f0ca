/*
 * Converts the order list reply between JSON and a list of ORDER items with a PAGED value, reading
 * and writing the keys orders and paged.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcOrderListResponse implements Serializable
{
    public ArrayList<ORDER> orders = new ArrayList<>();
    public PAGED paged;

    public EcOrderListResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // An absent orders array is skipped; present items are added to whatever the list already
        // holds.
        jsonArray = jsonObject.optJSONArray("orders");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                ORDER item = new ORDER();
                item.fromJson(jsonArray.getJSONObject(i));
                orders.add(item);
            }
        }
        // paged is replaced whenever the object is non-null, even if its key is missing; toJson
        // writes it only when set, while orders is always written, possibly as an empty array.
        PAGED paged = new PAGED();
        paged.fromJson(jsonObject.optJSONObject("paged"));
        this.paged = paged;

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonArray = new JSONArray();
        for (int i = 0; i < orders.size(); i++) {
            jsonArray.put(orders.get(i).toJson());
        }
        jsonObject.put("orders", jsonArray);
        if (null != paged) {
            jsonObject.put("paged", paged.toJson());
        }
        return jsonObject;

    }   // End of toJson

}   // End of class EcOrderListResponse
