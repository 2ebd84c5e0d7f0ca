/*
 * Holds one page of products decoded from a JSON reply, plus its paging data, and writes them back
 * under the same keys. fromJson fills the public fields and toJson rebuilds the object from them.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcProductLikedListResponse implements Serializable
{
    public ArrayList<PRODUCT> products = new ArrayList<>();
    public PAGED paged;

    public EcProductLikedListResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // A missing or non-array value yields null and leaves the list unchanged; items are
        // appended without clearing, so a second call keeps the earlier ones.
        jsonArray = jsonObject.optJSONArray("products");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                PRODUCT item = new PRODUCT();
                item.fromJson(jsonArray.getJSONObject(i));
                products.add(item);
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
        for (int i = 0; i < products.size(); i++) {
            jsonArray.put(products.get(i).toJson());
        }
        jsonObject.put("products", jsonArray);
        // On a fresh object paged is null, so the key is left out.
        if (null != paged) {
            jsonObject.put("paged", paged.toJson());
        }
        return jsonObject;

    }   // End of toJson

}   // End of class EcProductLikedListResponse
