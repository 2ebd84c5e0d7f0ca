/*
 * Fetches the available payment types, keeps them in payment_types and then calls the caller's
 * HttpApiResponse. list builds a request with no fields set and flattens it to a parameter map. It
 * sends the map through the retrofit service and saves the subscriber under the API's URI key,
 * after calling unSubscribe on that key.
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

import brarilia.protocol.EcPaymentTypesListApi;
import brarilia.protocol.PAYMENT_TYPE;

public class PaymentTypeListModel extends BaseModel {
    private EcPaymentTypesListApi mEcPaymentTypesListApi;
    /**
     * The same list instance is kept for the model's lifetime, and each successful response clears
     * and refills it, so references held elsewhere see the new content.
     */
    public ArrayList<PAYMENT_TYPE> payment_types = new ArrayList<>();

    public PaymentTypeListModel(Context context) {
        super(context);
    }

    public void list(HttpApiResponse httpApiResponse,
                    Dialog loadingDialog) {//TODO: loadingDialog
        this.mEcPaymentTypesListApi = new EcPaymentTypesListApi();
        this.mEcPaymentTypesListApi.httpApiResponse = httpApiResponse;
        Map<String, Object> map = new HashMap<>();
        try {
            // On a JSONException the error is only printed and an empty parameter map is sent.
            map = Utils.transformJsonToMap(this.mEcPaymentTypesListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable o = this.retrofit.create(EcPaymentTypesListApi.EcPaymentTypesListService.class).getEcPaymentTypesList(map);
        this.subscriberCenter.unSubscribe(EcPaymentTypesListApi.apiURI);
        ProgressSubscriber subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (PaymentTypeListModel.this.getErrorCode() == 0) {
                        // With error code 0 but a null payload, nothing is parsed, the list stays
                        // as it was and the callback is not invoked.
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);

                            mEcPaymentTypesListApi.response.fromJson(data);
                            payment_types.clear();
                            payment_types.addAll(mEcPaymentTypesListApi.response.payment_types);
                            mEcPaymentTypesListApi.httpApiResponse.OnHttpResponse(mEcPaymentTypesListApi);
                        }
                    } else {
                        // On a nonzero error code only a toast is shown, the old list stays and
                        // the caller is not called back.
                        showToast(PaymentTypeListModel.this.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(o, subscriber);
        this.subscriberCenter.saveSubscription(EcPaymentTypesListApi.apiURI, subscriber);
    }
}
