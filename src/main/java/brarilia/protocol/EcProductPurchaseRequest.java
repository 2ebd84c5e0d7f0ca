/*
 * Describes a direct product purchase: shop, product, chosen property strings, amount, delivery,
 * invoice, coupon, gift card, comment, score and extension fields. fromJson and toJson map each
 * field to the JSON key of the same name, with property sent as a plain array of strings.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcProductPurchaseRequest implements Serializable
{
    public String shop;
    public String product;
    /**
     * Starts empty so toJson can always loop over it; fromJson appends to it instead of replacing
     * it.
     */
    public ArrayList<String> property = new ArrayList<String>();
    /**
     * amount and score are primitives that default to 0, and optInt also yields 0 when their key
     * is missing or not numeric, so an absent amount cannot be told from an explicit 0.
     */
    public int amount;
    public String consignee; // 收货信息
    public String shipping; // 配送方式
    public String invoice_type; // 发票类型
    public String invoice_title; // 发票抬头
    public String invoice_content; // 发票内容
    public String coupon; // 优惠券
    public String cashgift; // 礼品卡
    public String comment; // 订单备注
    public int score; // 积分
    public String extension_id; // extension_id, 推广请填写正确的extension_id

    public EcProductPurchaseRequest() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // shop
        shop = jsonObject.optString("shop");

        // product
        product = jsonObject.optString("product");

        // property
        jsonArray = jsonObject.optJSONArray("property");
        // optJSONArray returns null for a missing or non-array value, leaving property unchanged.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // optString never yields null here: a missing element gives the empty string and
                // non-string elements are converted to text.
                property.add(jsonArray.optString(i));
            }
        }

        // amount
        amount = jsonObject.optInt("amount");

        // consignee
        consignee = jsonObject.optString("consignee");

        // shipping
        shipping = jsonObject.optString("shipping");

        // invoice_type
        invoice_type = jsonObject.optString("invoice_type");

        // invoice_title
        invoice_title = jsonObject.optString("invoice_title");

        // invoice_content
        invoice_content = jsonObject.optString("invoice_content");

        // coupon
        coupon = jsonObject.optString("coupon");

        // cashgift
        cashgift = jsonObject.optString("cashgift");

        // comment
        comment = jsonObject.optString("comment");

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

        // product
        jsonObject.put("product", product);

        // property
        jsonArray = new JSONArray();
        for (int i = 0; i < property.size(); i++) {
            jsonArray.put(property.get(i));
        }
        // The array is written even when empty, so the key always appears in the output.
        jsonObject.put("property", jsonArray);

        // amount
        jsonObject.put("amount", amount);

        // consignee
        jsonObject.put("consignee", consignee);

        // shipping
        jsonObject.put("shipping", shipping);

        // invoice_type
        jsonObject.put("invoice_type", invoice_type);

        // invoice_title
        jsonObject.put("invoice_title", invoice_title);

        // invoice_content
        jsonObject.put("invoice_content", invoice_content);

        // coupon
        jsonObject.put("coupon", coupon);

        // cashgift
        jsonObject.put("cashgift", cashgift);

        // comment
        jsonObject.put("comment", comment);

        // score
        jsonObject.put("score", score);

        // extension_id
        jsonObject.put("extension_id", extension_id);

        // Null string fields were removed from the object by put, so they are absent rather than
        // JSON null; amount and score always appear.
        return jsonObject;

    }   // End of toJson

}   // End of class EcProductPurchaseRequest
