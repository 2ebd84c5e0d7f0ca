/*
 * Decodes a page of brands plus its paging block from a JSON reply and writes them back under the
 * keys "brands" and "paged".
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcRecommendBrandListResponse implements Serializable
{
    public ArrayList<BRAND> brands = new ArrayList<>();
    public PAGED paged;

    public EcRecommendBrandListResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // An absent or non-array "brands" adds nothing; matches are appended to the existing list,
        // which is never cleared here.
        jsonArray = jsonObject.optJSONArray("brands");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                BRAND item = new BRAND();
                item.fromJson(jsonArray.getJSONObject(i));
                brands.add(item);
            }
        }
        // paged is replaced by a new PAGED on every non-null input, whether or not the key is
        // present.
        PAGED paged = new PAGED();
        paged.fromJson(jsonObject.optJSONObject("paged"));
        this.paged = paged;

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        // An empty list still produces "brands": [], while paged is omitted as long as it is null.
        jsonArray = new JSONArray();
        for (int i = 0; i < brands.size(); i++) {
            jsonArray.put(brands.get(i).toJson());
        }
        jsonObject.put("brands", jsonArray);
        if (null != paged) {
            jsonObject.put("paged", paged.toJson());
        }
        return jsonObject;

    }   // End of toJson

}   // End of class EcRecommendBrandListResponse
