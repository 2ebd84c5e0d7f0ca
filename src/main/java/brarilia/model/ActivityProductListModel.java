/*
 * Pages through the products of one activity, ten per page, into the public products list.
 * getProductList asks for page 1 and replaces the list. getProductListNext works out the next page
 * from how many products are already held and appends to the list. Both share the EcProductListApi
 * URI, so starting either one cancels a pending request from the other. The callback fires only on
 * a zero error code with a non-null body.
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

import brarilia.protocol.EcProductListApi;
import brarilia.protocol.PRODUCT;

public class ActivityProductListModel extends BaseModel {
    private EcProductListApi mEcProductListApi;
    /**
     * Sent as per_page, and also the divisor that turns the current product count into the next
     * page number.
     */
    private int pagerNum = 10;
    public ArrayList<PRODUCT> products = new ArrayList<>();

    public ActivityProductListModel(Context context) {
        super(context);
    }

    /**
     * 获取活动下的商品列表
     * @param httpApiResponse 调用对象
     * @param activityId 活动ID
     */
    public void getProductList(HttpApiResponse httpApiResponse, String activityId) {
        mEcProductListApi = new EcProductListApi();
        mEcProductListApi.request.activity = activityId;
        // Always restarts at page 1, which matches the clear in onNext, so after this call the
        // list holds only the first page.
        mEcProductListApi.request.page = 1;
        mEcProductListApi.request.per_page = pagerNum;
        mEcProductListApi.httpApiResponse = httpApiResponse;

        Map<String, String> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mEcProductListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> ecProductList = retrofit.create(EcProductListApi.EcProductListService.class).getEcProductList(params);
        // Cancelling here also drops an unfinished getProductListNext request, so a stale page
        // cannot be appended after the list is reset.
        subscriberCenter.unSubscribe(EcProductListApi.apiURI);

        NormalSubscriber s = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject data) {
                try {
                    if (getErrorCode() == 0) {
                        if (data != null) {
                            JSONObject decryptedData = decryptData(data);
                            mEcProductListApi.response.fromJson(decryptedData);
                            products.clear();
                            products.addAll(mEcProductListApi.response.products);
                            mEcProductListApi.httpApiResponse.OnHttpResponse(mEcProductListApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(ecProductList, s);
        subscriberCenter.saveSubscription(EcProductListApi.apiURI, s);
    }

    /**
     * 获取活动下的商品列表
     * @param httpApiResponse 调用对象
     * @param activityId 活动ID
     */
    public void getProductListNext(HttpApiResponse httpApiResponse, String activityId) {
        mEcProductListApi = new EcProductListApi();
        mEcProductListApi.request.activity = activityId;
        // Integer division counts the pages already held: 20 products give 20/10 + 1 = 3, and 25
        // also give 2 + 1 = 3. An empty list gives page 1.
        mEcProductListApi.request.page = products.size()/pagerNum + 1;
        mEcProductListApi.request.per_page = pagerNum;
        mEcProductListApi.httpApiResponse = httpApiResponse;

        Map<String, String> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mEcProductListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> ecProductList = retrofit.create(EcProductListApi.EcProductListService.class).getEcProductList(params);
        subscriberCenter.unSubscribe(EcProductListApi.apiURI);

        NormalSubscriber s = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject data) {
                try {
                    if (getErrorCode() == 0) {
                        if (data != null) {
                            JSONObject decryptedData = decryptData(data);
                            mEcProductListApi.response.fromJson(decryptedData);
                            // Appends without clearing, unlike getProductList, so each successful
                            // call grows the list by one page and moves the next computed page
                            // number forward.
                            products.addAll(mEcProductListApi.response.products);
                            mEcProductListApi.httpApiResponse.OnHttpResponse(mEcProductListApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(ecProductList, s);
        subscriberCenter.saveSubscription(EcProductListApi.apiURI, s);
    }
}
