/*
 * Describes an order price query: the shop, the ordered products, and the shipping, coupon, gift
 * card, score and extension choices, with fromJson and toJson mapping each field to the JSON key
 * of the same name. Products pass through ORDER_PRODUCT's own fromJson and toJson as array
 * elements.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcOrderPriceRequest implements Serializable
{
    public String shop;
    /**
     * Starts empty so toJson can always iterate it; fromJson appends to it rather than replacing
     * it.
     */
    public ArrayList<ORDER_PRODUCT> order_product = new ArrayList<ORDER_PRODUCT>();
    public String consignee; // 收货信息
    public String shipping; // 配送方式
    public String coupon; // 优惠券
    public String cashgift; // 礼品卡
    /**
     * Defaults to 0, and a missing or non-numeric "score" also reads as 0 through optInt.
     */
    public int score; // 积分
    public String extension_id; // extension_id, 推广请填写正确的extension_id

    public EcOrderPriceRequest() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // shop
        shop = jsonObject.optString("shop");

        // order_product
        jsonArray = jsonObject.optJSONArray("order_product");
        // A missing or non-array "order_product" leaves the list as is; an element that is not an
        // object throws JSONException.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                ORDER_PRODUCT order_product = new ORDER_PRODUCT();
                order_product.fromJson(jsonArray.getJSONObject(i));
                this.order_product.add(order_product);
            }
        }

        // consignee
        consignee = jsonObject.optString("consignee");

        // shipping
        shipping = jsonObject.optString("shipping");

        // coupon
        coupon = jsonObject.optString("coupon");

        // cashgift
        cashgift = jsonObject.optString("cashgift");

        // score
        score = jsonObject.optInt("score");

        // extension_id
        extension_id = jsonObject.optString("extension_id");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        // shop
        jsonObject.put("shop", shop);

        // order_product
        jsonArray = new JSONArray();
        for (int i = 0; i < order_product.size(); i++) {
            jsonArray.put(order_product.get(i).toJson());
        }
        // An empty list is still written, as an empty array rather than an absent key.
        jsonObject.put("order_product", jsonArray);

        // consignee
        jsonObject.put("consignee", consignee);

        // shipping
        jsonObject.put("shipping", shipping);

        // coupon
        jsonObject.put("coupon", coupon);

        // cashgift
        jsonObject.put("cashgift", cashgift);

        // score
        jsonObject.put("score", score);

        // extension_id
        jsonObject.put("extension_id", extension_id);

        // String fields left null were removed by put, so the output omits them instead of sending
        // JSON null; score always appears.
        return jsonObject;

    }   // End of toJson

}   // End of class EcOrderPriceRequest
