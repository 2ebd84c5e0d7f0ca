/*
 * Sends a request to cancel one order with a reason and reports the parsed reply to the caller.
 * cancelOrder fills an EcOrderCancelApi request with the order id and reason, flattens it into a
 * parameter map and subscribes a ProgressSubscriber. This replaces any subscription saved under
 * the cancel API's URI. On a zero error code the reply is decrypted and parsed into the Api
 * object, which is passed to the caller's HttpApiResponse; otherwise the error description is
 * shown as a toast.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcOrderCancelApi;
import brarilia.protocol.ORDER;

public class OrderCancelModel extends BaseModel {
    private EcOrderCancelApi mEcOrderCancelApi;

    public ORDER order;

    public OrderCancelModel(Context context) {
        super(context);
    }

    public void cancelOrder(HttpApiResponse httpApiResponse, String orderId, String reason, Dialog progressDialog) {
        mEcOrderCancelApi = new EcOrderCancelApi();
        mEcOrderCancelApi.request.order = orderId;
        mEcOrderCancelApi.request.reason = reason;
        mEcOrderCancelApi.httpApiResponse = httpApiResponse;
        // If the request cannot be turned into JSON, the exception is only printed and the call is
        // sent with this empty map.
        Map<String, String> param = new HashMap<>();
        try {
            param = Utils.transformJsonToMap(mEcOrderCancelApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcOrderCancelApi.EcOrderCancelService.class).getEcOrderCancel(param);
        subscriberCenter.unSubscribe(EcOrderCancelApi.apiURI);
        ProgressSubscriber<JSONObject> progressSubscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject entity) {
                try {
                    if (getErrorCode() == 0) {
                        // A null entity or a JSONException while parsing leaves the callback
                        // uncalled.
                        if (entity != null) {
                            JSONObject data = decryptData(entity);
                            mEcOrderCancelApi.response.fromJson(data);
                            mEcOrderCancelApi.httpApiResponse.OnHttpResponse(mEcOrderCancelApi);
                        }

                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable, progressSubscriber);
        subscriberCenter.saveSubscription(EcOrderCancelApi.apiURI, progressSubscriber);
    }
}
