/*
 * Fetches the home screen's product groups in one request and keeps them in three lists.
 * getHomeProductList sends a request built from a new EcHomeProductListApi. On a zero error code
 * it parses the decrypted payload, passes its JSON text to AppDataCenter, refills hotProducts,
 * newProducts and goodProducts, then calls the supplied HttpApiResponse. A nonzero code shows the
 * error description as a toast instead.
 */
package brarilia.model;

import android.content.Context;

import appcore.model.AppDataCenter;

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

import brarilia.protocol.EcHomeProductListApi;
import brarilia.protocol.PRODUCT;

public class HomeProductListModel extends BaseModel {
    public ArrayList<PRODUCT> hotProducts = new ArrayList<>();
    /**
     * Filled from the response's recently_products.
     */
    public ArrayList<PRODUCT> newProducts = new ArrayList<>();
    public ArrayList<PRODUCT> goodProducts = new ArrayList<>();
    private EcHomeProductListApi mEcHomeProductListApi;

    public HomeProductListModel(Context context) {
        super(context);
    }

    public void getHomeProductList(HttpApiResponse httpApiResponse) {
        mEcHomeProductListApi = new EcHomeProductListApi();
        mEcHomeProductListApi.httpApiResponse = httpApiResponse;
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            map = Utils.transformJsonToMap(mEcHomeProductListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> ob = retrofit.create(EcHomeProductListApi.EcHomeProductListService.class).getEcHomeProductList(map);
        // Releases the subscription saved under this key; the one created below is saved under it
        // after subscribing.
        subscriberCenter.unSubscribe(EcHomeProductListApi.apiURI);
        NormalSubscriber s = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject outer) {
                try {
                    if (getErrorCode() == 0) {
                        if (outer != null) {
                            JSONObject inner = decryptData(outer);
                            mEcHomeProductListApi.response.fromJson(inner);
                            // The decrypted JSON text, not the parsed lists, is handed to
                            // AppDataCenter, and this happens before any list changes.
                            AppDataCenter.getInstance().setDefaultData(inner.toString());
                            // Each list is cleared before it is refilled, so a repeat load
                            // replaces its contents and the list objects stay the same.
                            hotProducts.clear();
                            hotProducts.addAll(mEcHomeProductListApi.response.hot_products);
                            newProducts.clear();
                            newProducts.addAll(mEcHomeProductListApi.response.recently_products);
                            goodProducts.clear();
                            goodProducts.addAll(mEcHomeProductListApi.response.good_products);
                            mEcHomeProductListApi.httpApiResponse.OnHttpResponse(mEcHomeProductListApi);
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
        subscriberCenter.saveSubscription(EcHomeProductListApi.apiURI, s);
    }
}
