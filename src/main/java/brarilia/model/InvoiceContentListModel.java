/*
 * Loads the invoice content choices and holds them in contents. These are the same INVOICE_CONTENT
 * type whose id fastBuy copies into its purchase request. getInvoiceContentList sends a request
 * from a fresh EcInvoiceContentListApi through retrofit. On a zero error code it parses the
 * decrypted payload, replaces the list and calls the supplied HttpApiResponse. On any other code
 * it shows the error description as a toast.
 */
package brarilia.model;

import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcInvoiceContentListApi;
import brarilia.protocol.INVOICE_CONTENT;

public class InvoiceContentListModel extends BaseModel {
    /**
     * The list object is never reassigned, only cleared and refilled, so a reference the caller
     * keeps sees each new load.
     */
    public ArrayList<INVOICE_CONTENT> contents = new ArrayList<>();
    private EcInvoiceContentListApi mEcInvoiceContentListApi;

    public InvoiceContentListModel(Context context) {
        super(context);
    }

    public void getInvoiceContentList(HttpApiResponse httpApiResponse) {
        mEcInvoiceContentListApi = new EcInvoiceContentListApi();
        mEcInvoiceContentListApi.httpApiResponse = httpApiResponse;
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            // On a JSONException the map stays empty and the request is sent without parameters.
            map = Utils.transformJsonToMap(mEcInvoiceContentListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> ob = retrofit.create(EcInvoiceContentListApi.EcInvoiceContentListService.class).getEcInvoiceContentList(map);
        subscriberCenter.unSubscribe(EcInvoiceContentListApi.apiURI);
        NormalSubscriber s = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject outer) {
                try {
                    if (getErrorCode() == 0) {
                        // A null body or a parse failure ends without calling back and leaves
                        // contents as it was.
                        if (outer != null) {
                            JSONObject inner = decryptData(outer);
                            mEcInvoiceContentListApi.response.fromJson(inner);
                            // Clearing before addAll makes a repeat load replace the earlier
                            // options instead of adding to them.
                            contents.clear();
                            contents.addAll(mEcInvoiceContentListApi.response.contents);
                            mEcInvoiceContentListApi.httpApiResponse.OnHttpResponse(mEcInvoiceContentListApi);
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
        subscriberCenter.saveSubscription(EcInvoiceContentListApi.apiURI, s);
    }
}
