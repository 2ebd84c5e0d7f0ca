/*
 * Sends a pay request for one order and code. On success it copies the alipay, wxpay and unionpay
 * sections of the response into public fields, then calls the caller's HttpApiResponse. The
 * request is flattened to a parameter map and sent through the retrofit service, and its
 * subscriber is saved under the API's URI key.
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

import brarilia.protocol.EcPaymentPayApi;
import brarilia.protocol.PAYMENT_ALIPAY;
import brarilia.protocol.PAYMENT_UNIONPAY;
import brarilia.protocol.PAYMENT_WXPAY;

public class PaymentPayModel extends BaseModel {
    private EcPaymentPayApi mEcPaymentPayApi;
    public PAYMENT_ALIPAY alipay;
    public PAYMENT_WXPAY wxpay;
    public PAYMENT_UNIONPAY unionpay;

    public PaymentPayModel(Context context) {
        super(context);
    }

    public void pay(HttpApiResponse httpApiResponse, String orderId, String code,
                    Dialog loadingDialog) {//TODO: loadingDialog
        this.mEcPaymentPayApi = new EcPaymentPayApi();
        // Integer.parseInt throws NumberFormatException for a null or non-numeric orderId, so such
        // input fails here before any request is sent.
        this.mEcPaymentPayApi.request.order = Integer.parseInt(orderId);
        this.mEcPaymentPayApi.request.code = code;
        this.mEcPaymentPayApi.httpApiResponse = httpApiResponse;
        Map<String, Object> map = new HashMap<>();
        try {
            // On a JSONException the error is only printed and the empty map from above is sent as
            // the parameters.
            map = Utils.transformJsonToMap(this.mEcPaymentPayApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable o = this.retrofit.create(EcPaymentPayApi.EcPaymentPayService.class).getEcPaymentPay(map);
        this.subscriberCenter.unSubscribe(EcPaymentPayApi.apiURI);
        ProgressSubscriber subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    // Success is decided by the model's error code, not the payload. A nonzero
                    // code only shows getErrorDesc as a toast, leaving the fields unchanged and
                    // the callback uncalled.
                    if (PaymentPayModel.this.getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);

                            mEcPaymentPayApi.response.fromJson(data);
                            // The sections are copied before OnHttpResponse so that the callback
                            // can read them from this model.
                            alipay = mEcPaymentPayApi.response.alipay;
                            wxpay = mEcPaymentPayApi.response.wxpay;
                            unionpay = mEcPaymentPayApi.response.unionpay;
                            mEcPaymentPayApi.httpApiResponse.OnHttpResponse(mEcPaymentPayApi);
                        }
                    } else {
                        showToast(PaymentPayModel.this.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(o, subscriber);
        this.subscriberCenter.saveSubscription(EcPaymentPayApi.apiURI, subscriber);
    }
}
