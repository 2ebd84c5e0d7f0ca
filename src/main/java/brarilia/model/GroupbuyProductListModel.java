/*
 * Pages through group-buy products in the default sort order, ten per request, and gathers them in
 * products. getProductList starts again at page 1 and replaces the list. getProductListNext works
 * out the following page from the number already held and appends, so it relies on an earlier
 * first load. Each call builds a fresh request, flattens it to a map and sends it through
 * retrofit. On a zero error code it parses the decrypted payload into the list, then calls the
 * supplied HttpApiResponse. Subscriptions are saved and released under EcProductListApi.apiURI.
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

import brarilia.protocol.ENUM_SORT_KEY;
import brarilia.protocol.ENUM_SORT_VALUE;
import brarilia.protocol.EcProductGroupbuyListApi;
import brarilia.protocol.EcProductListApi;
import brarilia.protocol.PRODUCT;

public class GroupbuyProductListModel extends BaseModel {
    /**
     * Cleared on a first load and appended to by later pages. Its size decides the next page
     * number.
     */
    public ArrayList<PRODUCT> products = new ArrayList<>();
    private EcProductGroupbuyListApi mEcProductGroupbuyListApi;
    /**
     * Also the divisor that turns the number of products held into the next page number.
     */
    private int pagerNum = 10;//每页请求商品个数

    public GroupbuyProductListModel(Context context) {
        super(context);
    }

    public void getProductList(HttpApiResponse httpApiResponse) {
        mEcProductGroupbuyListApi = new EcProductGroupbuyListApi();
        // Both sort fields are fixed to DEFAULT, since neither method takes a sort argument.
        mEcProductGroupbuyListApi.request.sort_key = ENUM_SORT_KEY.DEFAULT.value();
        mEcProductGroupbuyListApi.request.sort_value = ENUM_SORT_VALUE.DEFAULT.value();
        mEcProductGroupbuyListApi.request.page = 1;
        mEcProductGroupbuyListApi.request.per_page = pagerNum;
        mEcProductGroupbuyListApi.httpApiResponse = httpApiResponse;
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            // On a JSONException the map stays empty and the request is still sent, without
            // parameters.
            map = Utils.transformJsonToMap(mEcProductGroupbuyListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable<JSONObject> ob = retrofit.create(EcProductGroupbuyListApi.EcProductGroupbuyListService.class).getEcProductGroupbuyList(map);
        // Both methods here use the general product-list key, so each releases whatever was last
        // saved under it before saving its own subscription.
        subscriberCenter.unSubscribe(EcProductListApi.apiURI);
        NormalSubscriber s = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject outer) {
                try {
                    // A nonzero code only shows a toast, and a null body or parse error does
                    // nothing. The callback runs only on a parsed success.
                    if (getErrorCode() == 0) {
                        if (outer != null) {
                            JSONObject inner = decryptData(outer);
                            mEcProductGroupbuyListApi.response.fromJson(inner);
                            // Clearing first makes a reload replace the earlier pages instead of
                            // duplicating them.
                            products.clear();
                            products.addAll(mEcProductGroupbuyListApi.response.products);
                            mEcProductGroupbuyListApi.httpApiResponse.OnHttpResponse(mEcProductGroupbuyListApi);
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
        subscriberCenter.saveSubscription(EcProductListApi.apiURI, s);
    }

    public void getProductListNext(HttpApiResponse httpApiResponse) {
        mEcProductGroupbuyListApi = new EcProductGroupbuyListApi();
        mEcProductGroupbuyListApi.request.sort_key = ENUM_SORT_KEY.DEFAULT.value();
        mEcProductGroupbuyListApi.request.sort_value = ENUM_SORT_VALUE.DEFAULT.value();
        // Example: 30 products held gives 30 / 10 + 1 = page 4. An empty list gives page 1, as in
        // getProductList, but without clearing.
        mEcProductGroupbuyListApi.request.page = products.size() / pagerNum + 1;
        mEcProductGroupbuyListApi.request.per_page = pagerNum;
        mEcProductGroupbuyListApi.httpApiResponse = httpApiResponse;
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            map = Utils.transformJsonToMap(mEcProductGroupbuyListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable<JSONObject> ob = retrofit.create(EcProductGroupbuyListApi.EcProductGroupbuyListService.class).getEcProductGroupbuyList(map);
        subscriberCenter.unSubscribe(EcProductListApi.apiURI);
        NormalSubscriber s = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject outer) {
                try {
                    if (getErrorCode() == 0) {
                        if (outer != null) {
                            JSONObject inner = decryptData(outer);
                            mEcProductGroupbuyListApi.response.fromJson(inner);
                            // Appends without clearing, so this page follows the products already
                            // held.
                            products.addAll(mEcProductGroupbuyListApi.response.products);
                            mEcProductGroupbuyListApi.httpApiResponse.OnHttpResponse(mEcProductGroupbuyListApi);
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
        subscriberCenter.saveSubscription(EcProductListApi.apiURI, s);
    }
}
