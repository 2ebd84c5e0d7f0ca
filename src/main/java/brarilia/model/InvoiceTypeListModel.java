/*
 * Fetches the invoice types from the server and keeps the latest result in the public types list.
 * getInvoiceList fills an EcInvoiceTypeListApi request, flattens its JSON into a parameter map and
 * subscribes a ProgressSubscriber. On a zero error code the reply is decrypted and parsed, the
 * parsed types are copied into types, and the caller's HttpApiResponse then receives the Api
 * object.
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

import brarilia.protocol.EcInvoiceContentListApi;
import brarilia.protocol.EcInvoiceTypeListApi;
import brarilia.protocol.INVOICE_TYPE;

public class InvoiceTypeListModel extends BaseModel {
    /**
     * Replaced on every call and read again inside the subscriber when the reply arrives. A reply
     * is therefore parsed into whichever object the latest call created.
     */
    private EcInvoiceTypeListApi mEcInvoiceTypeListApi;

    public ArrayList<INVOICE_TYPE> types = new ArrayList<>();

    public InvoiceTypeListModel(Context context) {
        super(context);
    }

    public void getInvoiceList(HttpApiResponse httpApiResponse, Dialog progressDialog) {
        mEcInvoiceTypeListApi = new EcInvoiceTypeListApi();
        mEcInvoiceTypeListApi.httpApiResponse = httpApiResponse;

        // If the request cannot be turned into JSON, the exception is only printed and the call
        // goes out with this empty map.
        Map<String, String> param = new HashMap<>();
        try {
            param = Utils.transformJsonToMap(mEcInvoiceTypeListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcInvoiceTypeListApi.EcInvoiceTypeListService.class).getEcInvoiceTypeList(param);
        // Unsubscribes whatever is saved under this API's URI. The new subscriber is saved under
        // the same key once it is subscribed.
        subscriberCenter.unSubscribe(EcInvoiceTypeListApi.apiURI);
        ProgressSubscriber<JSONObject> progressSubscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject entity) {
                try {
                    if (getErrorCode() == 0) {
                        if (entity != null) {
                            JSONObject data = decryptData(entity);
                            mEcInvoiceTypeListApi.response.fromJson(data);
                            // The clear comes after fromJson succeeds, so a parse failure keeps
                            // the previous types. The list is refilled before the callback, so the
                            // listener can read the new data.
                            types.clear();
                            types.addAll(mEcInvoiceTypeListApi.response.types);
                            mEcInvoiceTypeListApi.httpApiResponse.OnHttpResponse(mEcInvoiceTypeListApi);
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
        subscriberCenter.saveSubscription(EcInvoiceTypeListApi.apiURI, progressSubscriber);
    }


}
