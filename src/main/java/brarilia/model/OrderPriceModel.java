/*
 * Sends the parts of an order being confirmed to the price API and keeps the priced result in
 * order_price. Those parts are shop, address, shipping, cash gift, coupon, points, extension id
 * and products. getOrderPrice fills an EcOrderPriceApi request, sends it and saves the subscriber
 * under the API's URI. Both kinds of subscriber hand the reply to handle, which stores the price
 * and then calls back. order_price starts as an empty ORDER_PRICE before any answer arrives.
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
import network.retrofit.NormalSubscriber;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

import brarilia.protocol.CASHGIFT;
import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.COUPON;
import brarilia.protocol.EcOrderPriceApi;
import brarilia.protocol.ORDER_PRICE;
import brarilia.protocol.ORDER_PRODUCT;
import brarilia.protocol.SHIPPING_VENDOR;

/**
 * Asks the server for the price of an order being confirmed. order_price holds the last answer.
 */
public class OrderPriceModel extends BaseModel {
    private EcOrderPriceApi mEcOrderPriceApi;
    public ORDER_PRICE order_price = new ORDER_PRICE();

    public OrderPriceModel(Context context) {
        super(context);
    }

    /**
     * Consignee, shipping, cash gift, coupon and extension id are sent only when not null; an
     * empty score sends 0. A dialog shows the progress subscriber's dialog, null none.
     */
    public void getOrderPrice(HttpApiResponse httpApiResponse, String shop, CONSIGNEE consignee, SHIPPING_VENDOR shipping,
                              CASHGIFT cashgift, COUPON coupon, String score, String extensionId,
                              ArrayList<ORDER_PRODUCT> products, Dialog dialog) {
        mEcOrderPriceApi = new EcOrderPriceApi();
        mEcOrderPriceApi.request.shop = shop;
        // Each nullable part adds only its id. A null part leaves that request field at whatever
        // EcOrderPriceApi starts it with.
        if (consignee != null)
            mEcOrderPriceApi.request.consignee = consignee.id;
        if (shipping != null)
            mEcOrderPriceApi.request.shipping = shipping.id;
        if (cashgift != null)
            mEcOrderPriceApi.request.cashgift = cashgift.id;
        if (coupon != null)
            mEcOrderPriceApi.request.coupon = coupon.id;
        // A non-empty score must hold a decimal integer. "120" sends 120, while "12a" makes
        // Integer.parseInt throw NumberFormatException out of this method before anything is sent.
        if (score != null && score.length() > 0)
            mEcOrderPriceApi.request.score = Integer.parseInt(score);
        // Unlike the parts above, extension id and products are set even when null.
        mEcOrderPriceApi.request.extension_id = extensionId;
        mEcOrderPriceApi.request.order_product = products;
        mEcOrderPriceApi.httpApiResponse = httpApiResponse;
        Map<String, String> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mEcOrderPriceApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcOrderPriceApi.EcOrderPriceService.class).getEcOrderPrice(params);

        // Only the newest price query is answered; an older one still on its way is dropped.
        subscriberCenter.unSubscribe(EcOrderPriceApi.apiURI);
        // The api object is captured in a final local, so handle parses into this call's own
        // object even if a later call replaces mEcOrderPriceApi.
        final EcOrderPriceApi api = mEcOrderPriceApi;
        Subscriber<JSONObject> subscriber;
        // Only whether dialog is null is checked. Non-null picks a ProgressSubscriber and null a
        // NormalSubscriber; both route onNext to handle.
        if (dialog != null) {
            subscriber = new ProgressSubscriber<JSONObject>(mContext) {
                @Override
                public void onNext(JSONObject entity) {
                    handle(api, entity);
                }
            };
        } else {
            subscriber = new NormalSubscriber<JSONObject>(mContext) {
                @Override
                public void onNext(JSONObject entity) {
                    handle(api, entity);
                }
            };
        }
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcOrderPriceApi.apiURI, subscriber);
    }

    /**
     * Stores the price and calls back only when the error code is 0 and entity is not null. An
     * error code shows its description as a toast, and a JSONException is printed with no
     * callback.
     */
    private void handle(EcOrderPriceApi api, JSONObject entity) {
        try {
            if (getErrorCode() == 0) {
                if (entity != null) {
                    api.response.fromJson(decryptData(entity));
                    order_price = api.response.order_price;
                    api.httpApiResponse.OnHttpResponse(api);
                }
            } else {
                showToast(getErrorDesc());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
