/*
 * Decodes the banner list reply into BANNER items and encodes it back. fromJson walks the
 * "banners" array in order, handing each element to a new BANNER's fromJson, and toJson maps every
 * item back through its toJson.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcBannerListResponse implements Serializable
{
    public ArrayList<BANNER> banners = new ArrayList<>();

    public EcBannerListResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // A missing or non-array "banners" value gives null here, so the list keeps whatever it
        // already held.
        jsonArray = jsonObject.optJSONArray("banners");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                BANNER item = new BANNER();
                item.fromJson(jsonArray.getJSONObject(i));
                banners.add(item);
            }
        }

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonArray = new JSONArray();
        for (int i = 0; i < banners.size(); i++) {
            jsonArray.put(banners.get(i).toJson());
        }
        // The key is written even for an empty list, as [].
        jsonObject.put("banners", jsonArray);
        return jsonObject;

    }   // End of toJson

}   // End of class EcBannerListResponse
