/*
 * Holds one page of usable coupons with its paging data. fromJson builds a COUPON for each element
 * of "coupons" and a PAGED from "paged". toJson writes both back through each item's own toJson.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcCouponAvailableResponse implements Serializable
{
    /**
     * fromJson appends without clearing, so reading a second reply into the same object joins both
     * pages into one list.
     */
    public ArrayList<COUPON> coupons = new ArrayList<>();
    public PAGED paged;

    public EcCouponAvailableResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        jsonArray = jsonObject.optJSONArray("coupons");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                COUPON item = new COUPON();
                item.fromJson(jsonArray.getJSONObject(i));
                coupons.add(item);
            }
        }
        // A new PAGED is made and assigned even when "paged" is missing; its fromJson then
        // receives the null that optJSONObject returns.
        PAGED paged = new PAGED();
        paged.fromJson(jsonObject.optJSONObject("paged"));
        this.paged = paged;

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonArray = new JSONArray();
        for (int i = 0; i < coupons.size(); i++) {
            jsonArray.put(coupons.get(i).toJson());
        }
        jsonObject.put("coupons", jsonArray);
        // paged stays null until fromJson runs, and while it is null no "paged" key is written.
        if (null != paged) {
            jsonObject.put("paged", paged.toJson());
        }
        return jsonObject;

    }   // End of toJson

}   // End of class EcCouponAvailableResponse
