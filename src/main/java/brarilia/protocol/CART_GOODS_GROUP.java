/*
 * Maps one group of cart lines to and from JSON by looping over the "goods" array and handing each
 * element to CART_GOODS, alongside the group's total_amount.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cart lines of one shop, with the sum of their amounts.
 */
public class CART_GOODS_GROUP implements Serializable
{
    public ArrayList<CART_GOODS> goods = new ArrayList<>();
    public int total_amount;

    public CART_GOODS_GROUP() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // An absent "goods" array leaves the list as it was. Each call appends, so parsing twice
        // into one object doubles the lines.
        jsonArray = jsonObject.optJSONArray("goods");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                CART_GOODS item = new CART_GOODS();
                // getJSONObject throws JSONException if an element is not an object, and the lines
                // parsed before it stay in the list.
                item.fromJson(jsonArray.getJSONObject(i));
                goods.add(item);
            }
        }
        // total_amount is read as sent, not summed from the lines here. An absent key gives 0.
        total_amount = jsonObject.optInt("total_amount");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonArray = new JSONArray();
        for (int i = 0; i < goods.size(); i++) {
            jsonArray.put(goods.get(i).toJson());
        }
        jsonObject.put("goods", jsonArray);
        jsonObject.put("total_amount", total_amount);
        return jsonObject;

    }   // End of toJson

}   // End of class CART_GOODS_GROUP
