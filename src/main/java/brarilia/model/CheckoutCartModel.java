/*
 * Submits a cart checkout for one shop, consignee and shipping choice, and keeps the created
 * order. checkout copies the caller's choices into a new EcCartCheckoutApi request, skipping
 * optional objects that are absent, and converts it to parameters. It then drops this model's
 * pending checkout and subscribes with a ProgressSubscriber. With error code 0 the data object is
 * parsed, order is taken from it and the listener is called.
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
import brarilia.protocol.EcCartCheckoutApi;
import brarilia.protocol.INVOICE_CONTENT;
import brarilia.protocol.INVOICE_TYPE;
import brarilia.protocol.ORDER;

/**
 * Turns the chosen cart lines into an order. order holds the server's order once a request
 * succeeds.
 */
public class CheckoutCartModel extends BaseModel {
    /**
     * Keeps its last value when a checkout fails or returns no body.
     */
    public ORDER order;
    private EcCartCheckoutApi mEcCartCheckoutApi;

    public CheckoutCartModel(Context context) {
        super(context);
    }

    /**
     * Like FastbuyProductPurchaseModel.fastBuy, with the cart line ids in place of the product:
     * invoice type and content, comment, cash gift and coupon are set only when not null, and an
     * empty score is not sent.
     */
    public void checkout(HttpApiResponse httpApiResponse, String shop, String consignee, String shipping, INVOICE_TYPE invoice_type,
                         INVOICE_CONTENT invoice_content, String invoice_title, CASHGIFT cashgift, COUPON coupon, String comment,
                         String score, ArrayList<String> cartGoods, Dialog dialog) {
        mEcCartCheckoutApi = new EcCartCheckoutApi();
        mEcCartCheckoutApi.request.shop = shop;
        mEcCartCheckoutApi.request.consignee = consignee;
        mEcCartCheckoutApi.request.shipping = shipping;
        if (invoice_type != null)
            mEcCartCheckoutApi.request.invoice_type = invoice_type.id;
        if (invoice_content != null)
            mEcCartCheckoutApi.request.invoice_content = invoice_content.id;
        // Set even when null, unlike the optional fields around it.
        mEcCartCheckoutApi.request.invoice_title = invoice_title;
        if (comment != null)
            mEcCartCheckoutApi.request.comment = comment;
        // score must not be null; "150" is sent as 150, while text that is not a whole number
        // makes Integer.parseInt throw NumberFormatException out of checkout before any request is
        // made.
        if (score.length() > 0)
            mEcCartCheckoutApi.request.score = Integer.parseInt(score);
        // Only the ids of the chosen cash gift and coupon go into the request, not the objects
        // themselves.
        if (cashgift != null)
            mEcCartCheckoutApi.request.cashgift = cashgift.id;
        if (coupon != null)
            mEcCartCheckoutApi.request.coupon = coupon.id;
        // The caller's list is stored in the request as passed, not copied.
        mEcCartCheckoutApi.request.cart_good = cartGoods;
        mEcCartCheckoutApi.httpApiResponse = httpApiResponse;
        Map<String, String> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mEcCartCheckoutApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcCartCheckoutApi.EcCartCheckoutService.class).getEcCartCheckout(params);

        // A second checkout made while one is pending drops the first one's subscriber, so only
        // the newest reply sets order and reaches the listener.
        subscriberCenter.unSubscribe(EcCartCheckoutApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject entity) {
                try {
                    if (getErrorCode() == 0) {
                        if (entity != null) {
                            mEcCartCheckoutApi.response.fromJson(decryptData(entity));
                            order = mEcCartCheckoutApi.response.order;
                            mEcCartCheckoutApi.httpApiResponse.OnHttpResponse(mEcCartCheckoutApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcCartCheckoutApi.apiURI, subscriber);
    }
}
