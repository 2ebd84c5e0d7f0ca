/*
 * Holds the product list of a search result and converts it to and from JSON, passing each element
 * to PRODUCT's own fromJson and toJson.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcSearchProductListResponse implements Serializable
{
    public ArrayList<PRODUCT> products = new ArrayList<>();

    public EcSearchProductListResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // Without a "products" array nothing changes; items are appended without clearing, so
        // reusing one response for a second page adds to the first page's products.
        jsonArray = jsonObject.optJSONArray("products");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                PRODUCT item = new PRODUCT();
                item.fromJson(jsonArray.getJSONObject(i));
                products.add(item);
            }
        }

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        // The array is rebuilt from the list and always written, empty when the list is.
        jsonArray = new JSONArray();
        for (int i = 0; i < products.size(); i++) {
            jsonArray.put(products.get(i).toJson());
        }
        jsonObject.put("products", jsonArray);
        return jsonObject;

    }   // End of toJson

}   // End of class EcSearchProductListResponse
