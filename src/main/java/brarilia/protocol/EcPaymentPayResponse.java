/*
 * Holds a payment reply: the ORDER plus one object for each of alipay, wxpay, unionpay and teegon.
 * fromJson builds each part from the nested JSON object of the same key, and toJson writes back
 * only the parts that are not null.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcPaymentPayResponse implements Serializable
{
    public ORDER order;
    public PAYMENT_ALIPAY alipay;
    public PAYMENT_WXPAY  wxpay;
    public PAYMENT_UNIONPAY unionpay;
    public PAYMENT_TEEGON teegon;

    public EcPaymentPayResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        // A null input returns early and leaves all five fields as they were.
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // order
        ORDER order = new ORDER();
        // Each part is created and assigned even if its key is missing, in which case
        // optJSONObject passes null to that part's fromJson; after fromJson on non-null input none
        // of the five fields is null.
        order.fromJson(jsonObject.optJSONObject("order"));
        this.order = order;

        // alipay
        PAYMENT_ALIPAY alipay = new PAYMENT_ALIPAY();
        alipay.fromJson(jsonObject.optJSONObject("alipay"));
        this.alipay = alipay;

        // wxpay
        PAYMENT_WXPAY wxpay = new PAYMENT_WXPAY();
        wxpay.fromJson(jsonObject.optJSONObject("wxpay"));
        this.wxpay = wxpay;

        // unionpay
        PAYMENT_UNIONPAY unionpay = new PAYMENT_UNIONPAY();
        unionpay.fromJson(jsonObject.optJSONObject("unionpay"));
        this.unionpay = unionpay;

        // teegon
        PAYMENT_TEEGON teegon = new PAYMENT_TEEGON();
        teegon.fromJson(jsonObject.optJSONObject("teegon"));
        this.teegon = teegon;

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        // order
        if (order != null) {
            // Fields stay null on a new instance or after fromJson(null), and those keys are then
            // left out here.
            jsonObject.put("order", order.toJson());
        }

        // alipay
        if (alipay != null) {
            jsonObject.put("alipay", alipay.toJson());
        }
        // wxpay
        if (wxpay != null) {
            jsonObject.put("wxpay", wxpay.toJson());
        }

        // unionpay
        if (unionpay != null) {
            jsonObject.put("unionpay", unionpay.toJson());
        }

        // teegon
        if (teegon != null) {
            jsonObject.put("teegon", teegon.toJson());
        }

        return jsonObject;

    }   // End of toJson

}   // End of class EcPaymentPayResponse
