/*
 * Holds the shipping vendors returned for the request and converts them to and from JSON through
 * SHIPPING_VENDOR's own fromJson and toJson.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcShippingVendorListResponse implements Serializable
{
    public ArrayList<SHIPPING_VENDOR> vendors = new ArrayList<>();

    public EcShippingVendorListResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // An absent or non-array "vendors" value leaves the list as it was; otherwise items are
        // appended, never replacing earlier ones.
        jsonArray = jsonObject.optJSONArray("vendors");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                SHIPPING_VENDOR item = new SHIPPING_VENDOR();
                item.fromJson(jsonArray.getJSONObject(i));
                vendors.add(item);
            }
        }

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        // The array is rebuilt from the list on each call and always written, empty when there are
        // no vendors.
        jsonArray = new JSONArray();
        for (int i = 0; i < vendors.size(); i++) {
            jsonArray.put(vendors.get(i).toJson());
        }
        jsonObject.put("vendors", jsonArray);
        return jsonObject;

    }   // End of toJson

}   // End of class EcShippingVendorListResponse
