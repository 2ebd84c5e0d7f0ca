/*
 * Holds the three product lists of the home page reply, hot, recent and good, as PRODUCT objects.
 * fromJson fills them in that order from the arrays of the same names, each element parsed by
 * PRODUCT.fromJson. toJson writes each list back as a fresh array built from every item's own
 * toJson.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcHomeProductListResponse implements Serializable
{
    /**
     * The lists start empty and fromJson only appends, so parsing twice into one object repeats
     * the earlier items.
     */
    public ArrayList<PRODUCT> hot_products = new ArrayList<>();
    public ArrayList<PRODUCT> recently_products = new ArrayList<>();
    public ArrayList<PRODUCT> good_products = new ArrayList<>();

    public EcHomeProductListResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // Each array is optional. A missing or non-array key leaves that list unchanged, and the
        // next key is still read.
        jsonArray = jsonObject.optJSONArray("hot_products");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                PRODUCT item = new PRODUCT();
                // An element that is not an object throws JSONException here. The lists read
                // before it keep their items, and the lists after it stay untouched.
                item.fromJson(jsonArray.getJSONObject(i));
                hot_products.add(item);
            }
        }
        jsonArray = jsonObject.optJSONArray("recently_products");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                PRODUCT item = new PRODUCT();
                item.fromJson(jsonArray.getJSONObject(i));
                recently_products.add(item);
            }
        }
        jsonArray = jsonObject.optJSONArray("good_products");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                PRODUCT item = new PRODUCT();
                item.fromJson(jsonArray.getJSONObject(i));
                good_products.add(item);
            }
        }

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        // Each key is written even when its list is empty, as an empty array, so the output always
        // has all three keys.
        jsonArray = new JSONArray();
        for (int i = 0; i < hot_products.size(); i++) {
            jsonArray.put(hot_products.get(i).toJson());
        }
        jsonObject.put("hot_products", jsonArray);
        // A new array is needed for each list; reusing the previous one would put hot products
        // under this key as well.
        jsonArray = new JSONArray();
        for (int i = 0; i < recently_products.size(); i++) {
            jsonArray.put(recently_products.get(i).toJson());
        }
        jsonObject.put("recently_products", jsonArray);
        jsonArray = new JSONArray();
        for (int i = 0; i < good_products.size(); i++) {
            jsonArray.put(good_products.get(i).toJson());
        }
        jsonObject.put("good_products", jsonArray);
        return jsonObject;

    }   // End of toJson

}   // End of class EcHomeProductListResponse
