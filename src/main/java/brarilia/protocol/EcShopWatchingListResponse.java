/*
 * Holds one page of watched shops plus its paging block, converting both to and from JSON through
 * SHOP and PAGED.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcShopWatchingListResponse implements Serializable
{
    public ArrayList<SHOP> shops = new ArrayList<>();
    public PAGED paged;

    public EcShopWatchingListResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // Shops are appended to the existing list, so a reused instance accumulates pages; an
        // absent "shops" array adds nothing.
        jsonArray = jsonObject.optJSONArray("shops");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                SHOP item = new SHOP();
                item.fromJson(jsonArray.getJSONObject(i));
                shops.add(item);
            }
        }
        // A new PAGED replaces the field on every call, fed null by optJSONObject when "paged" is
        // absent or not an object.
        PAGED paged = new PAGED();
        paged.fromJson(jsonObject.optJSONObject("paged"));
        this.paged = paged;

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonArray = new JSONArray();
        for (int i = 0; i < shops.size(); i++) {
            jsonArray.put(shops.get(i).toJson());
        }
        jsonObject.put("shops", jsonArray);
        // A null paged field, as before any fromJson, leaves "paged" out while "shops" is always
        // written.
        if (null != paged) {
            jsonObject.put("paged", paged.toJson());
        }
        return jsonObject;

    }   // End of toJson

}   // End of class EcShopWatchingListResponse
