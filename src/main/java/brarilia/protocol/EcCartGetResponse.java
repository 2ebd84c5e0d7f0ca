/*
 * Decodes the cart reply into a list of CART_GOODS_GROUP entries and encodes it back. fromJson
 * reads the "goods_groups" array in order into new groups through their own fromJson, and toJson
 * writes every group back through its toJson.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcCartGetResponse implements Serializable
{
    public ArrayList<CART_GOODS_GROUP> goods_groups = new ArrayList<>();

    public EcCartGetResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // A missing or non-array value yields null, leaving goods_groups as it was.
        jsonArray = jsonObject.optJSONArray("goods_groups");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                CART_GOODS_GROUP item = new CART_GOODS_GROUP();
                // getJSONObject throws JSONException for an element that is not an object, ending
                // the decode with earlier groups already added.
                item.fromJson(jsonArray.getJSONObject(i));
                goods_groups.add(item);
            }
        }

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonArray = new JSONArray();
        for (int i = 0; i < goods_groups.size(); i++) {
            jsonArray.put(goods_groups.get(i).toJson());
        }
        jsonObject.put("goods_groups", jsonArray);
        return jsonObject;

    }   // End of toJson

}   // End of class EcCartGetResponse
