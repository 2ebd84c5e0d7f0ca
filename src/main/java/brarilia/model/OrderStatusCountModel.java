/*
 * Fetches the signed-in user's order counts by status and keeps the parsed subtotal in counts.
 * getOrdersCount sends the API's default request and replaces any earlier subscriber saved under
 * the same URI. On a good reply it stores counts before calling back. counts stays null until the
 * first good reply.
 */
package brarilia.model;

import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcOrderSubtotalApi;
import brarilia.protocol.ORDER_SUBTOTAL;

/**
 * The signed-in user's order counts per status (to pay, to send, to receive, to review).
 */
public class OrderStatusCountModel extends BaseModel {
    private EcOrderSubtotalApi mEcOrderSubtotalApi;
    public ORDER_SUBTOTAL counts;

    public OrderStatusCountModel(Context context) {
        super(context);
    }

    public void getOrdersCount(HttpApiResponse httpApiResponse) {
        mEcOrderSubtotalApi = new EcOrderSubtotalApi();
        mEcOrderSubtotalApi.httpApiResponse = httpApiResponse;
        Map<String, String> params = new HashMap<>();
        try {
            // A JSONException here leaves the map empty, and the request is still sent.
            params = Utils.transformJsonToMap(mEcOrderSubtotalApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcOrderSubtotalApi.EcOrderSubtotalService.class).getEcOrderSubtotal(params);

        subscriberCenter.unSubscribe(EcOrderSubtotalApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject entity) {
                try {
                    // A non-zero error code shows a toast. A null reply or a parse failure leaves
                    // counts unchanged and makes no callback.
                    if (getErrorCode() == 0) {
                        if (entity != null) {
                            mEcOrderSubtotalApi.response.fromJson(decryptData(entity));
                            // Stored before the callback, so the listener can read counts directly
                            // from this model.
                            counts = mEcOrderSubtotalApi.response.subtotal;
                            mEcOrderSubtotalApi.httpApiResponse.OnHttpResponse(mEcOrderSubtotalApi);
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
        subscriberCenter.saveSubscription(EcOrderSubtotalApi.apiURI, subscriber);
    }
}
