/*
 * Fetches the invoice status value and stores it in is_provided. getInvoiceStatus sends a request
 * from a fresh EcInvoiceStatusGetApi through retrofit. On a zero error code the decrypted payload
 * is parsed, is_provided is copied from it and the supplied HttpApiResponse is called. Otherwise
 * the error description is shown as a toast.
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

import brarilia.protocol.EcInvoiceStatusGetApi;

public class InvoiceStatusModel extends BaseModel {
    /**
     * Holds 0 until the first successful load, because Java zeroes int fields. After that it holds
     * the latest response's value, which a failed call leaves unchanged.
     */
    public int is_provided;
    private EcInvoiceStatusGetApi mEcInvoiceStatusGetApi;

    public InvoiceStatusModel(Context context) {
        super(context);
    }

    public void getInvoiceStatus(HttpApiResponse httpApiResponse) {
        mEcInvoiceStatusGetApi = new EcInvoiceStatusGetApi();
        mEcInvoiceStatusGetApi.httpApiResponse = httpApiResponse;
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            // If serialisation throws, the exception is printed and the request goes out with an
            // empty map.
            map = Utils.transformJsonToMap(mEcInvoiceStatusGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable<JSONObject> ob = retrofit.create(EcInvoiceStatusGetApi.EcInvoiceStatusGetService.class).getEcInvoiceStatusGet(map);
        // Releases the subscription saved under this key before the new one is saved under it
        // after subscribing.
        subscriberCenter.unSubscribe(EcInvoiceStatusGetApi.apiURI);
        NormalSubscriber s = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject outer) {
                try {
                    if (getErrorCode() == 0) {
                        // A null body or a JSONException ends without calling back, and
                        // is_provided keeps its previous value.
                        if (outer != null) {
                            JSONObject inner = decryptData(outer);
                            mEcInvoiceStatusGetApi.response.fromJson(inner);
                            is_provided = mEcInvoiceStatusGetApi.response.is_provided;
                            mEcInvoiceStatusGetApi.httpApiResponse.OnHttpResponse(mEcInvoiceStatusGetApi);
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
        subscriberCenter.saveSubscription(EcInvoiceStatusGetApi.apiURI, s);
    }
}
