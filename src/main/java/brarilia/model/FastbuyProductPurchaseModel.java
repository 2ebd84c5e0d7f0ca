/*
 * Submits a quick purchase of one product with its delivery, invoice, discount and quantity
 * choices, and keeps the order the server returns in order. fastBuy copies its arguments into a
 * new request and leaves optional fields unset when their argument is null. It then flattens the
 * request into a map and posts it through retrofit with a ProgressSubscriber. On a zero error code
 * the decrypted payload is parsed, order is set and the caller's HttpApiResponse is invoked.
 * Otherwise a toast shows the server's error description.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.CASHGIFT;
import brarilia.protocol.COUPON;
import brarilia.protocol.EcProductPurchaseApi;
import brarilia.protocol.INVOICE_CONTENT;
import brarilia.protocol.INVOICE_TYPE;
import brarilia.protocol.ORDER;

public class FastbuyProductPurchaseModel extends BaseModel {
    /**
     * Null until a purchase succeeds, then replaced by each successful response.
     */
    public ORDER order;
    private EcProductPurchaseApi mEcProductPurchaseApi;

    public FastbuyProductPurchaseModel(Context context) {
        super(context);
    }

    /**
     * score must not be null. An empty string leaves the request's score unset, and any other text
     * must parse as an int, or Integer.parseInt throws NumberFormatException before anything is
     * sent; for example "120" sets 120. invoice_type, invoice_content, cashgift and coupon
     * contribute only their id, and only when they are non-null.
     */
    public void fastBuy(HttpApiResponse httpApiResponse, String shop, String consignee, String shipping, INVOICE_TYPE invoice_type, INVOICE_CONTENT invoice_content, String invoice_title, CASHGIFT cashgift,COUPON coupon, String comment, String score, String product, String extension_id, ArrayList<String> property,  int amount, Dialog mDialog) {

        mEcProductPurchaseApi = new EcProductPurchaseApi();
        mEcProductPurchaseApi.request.shop = shop;

        mEcProductPurchaseApi.request.consignee = consignee;
        if (invoice_type != null)
        mEcProductPurchaseApi.request.invoice_type = invoice_type.id;
        if (invoice_content != null)
        mEcProductPurchaseApi.request.invoice_content = invoice_content.id;
        mEcProductPurchaseApi.request.invoice_title = invoice_title;
        mEcProductPurchaseApi.request.shipping = shipping;
        if (comment != null)
            mEcProductPurchaseApi.request.comment = comment;
        if (score.length() > 0)
            mEcProductPurchaseApi.request.score = Integer.parseInt(score);
        if (cashgift != null)
            mEcProductPurchaseApi.request.cashgift = cashgift.id;
        if (coupon != null)
            mEcProductPurchaseApi.request.coupon = coupon.id;
        if (extension_id != null)
        mEcProductPurchaseApi.request.extension_id = extension_id;
        mEcProductPurchaseApi.request.product = product;
        mEcProductPurchaseApi.request.property = property;
        mEcProductPurchaseApi.request.amount = amount;
        mEcProductPurchaseApi.httpApiResponse = httpApiResponse;
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            // If serialisation throws, the exception is printed and the purchase is still posted
            // with an empty parameter map.
            map = Utils.transformJsonToMap(mEcProductPurchaseApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable<JSONObject> ob = retrofit.create(EcProductPurchaseApi.EcProductPurchaseService.class).getEcProductPurchase(map);
        // Releases the subscription stored under the purchase key before this one is saved under
        // the same key below.
        subscriberCenter.unSubscribe(EcProductPurchaseApi.apiURI);
        ProgressSubscriber s = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject outer) {
                try {
                    if (getErrorCode() == 0) {
                        // A null body, a JSONException or a nonzero error code each end without
                        // calling the caller back, and order keeps its earlier value.
                        if (outer != null) {
                            JSONObject inner = decryptData(outer);
                            mEcProductPurchaseApi.response.fromJson(inner);
                            order = mEcProductPurchaseApi.response.order;
                            mEcProductPurchaseApi.httpApiResponse.OnHttpResponse(mEcProductPurchaseApi);
                        }
                    } else {
                       showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
 
        CoreUtil.subscribe(ob, s);
        subscriberCenter.saveSubscription(EcProductPurchaseApi.apiURI, s);

    }

}
