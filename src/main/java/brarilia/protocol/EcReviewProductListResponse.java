/*
 * Decodes a page of reviews and its paging block from a JSON reply and rebuilds that reply shape
 * from the fields.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcReviewProductListResponse implements Serializable
{
    public ArrayList<REVIEW> reviews = new ArrayList<>();
    public PAGED paged;

    public EcReviewProductListResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // If "reviews" is missing or not an array, no items are added; otherwise each element is
        // read as a JSON object into a new REVIEW and appended.
        jsonArray = jsonObject.optJSONArray("reviews");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                REVIEW item = new REVIEW();
                item.fromJson(jsonArray.getJSONObject(i));
                reviews.add(item);
            }
        }
        // A new PAGED is assigned for every non-null input, even without a "paged" key.
        PAGED paged = new PAGED();
        paged.fromJson(jsonObject.optJSONObject("paged"));
        this.paged = paged;

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonArray = new JSONArray();
        for (int i = 0; i < reviews.size(); i++) {
            jsonArray.put(reviews.get(i).toJson());
        }
        jsonObject.put("reviews", jsonArray);
        // Left out only while paged is null.
        if (null != paged) {
            jsonObject.put("paged", paged.toJson());
        }
        return jsonObject;

    }   // End of toJson

}   // End of class EcReviewProductListResponse
