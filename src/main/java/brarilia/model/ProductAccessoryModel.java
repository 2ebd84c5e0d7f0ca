/*
 * Loads the accessories of one product page by page into products, together with the paging values
 * total and more from the response. accessoryList always asks for page 1 and replaces the list.
 * accessoryListMore derives the next page from how many products are already held and appends to
 * the list. Both methods reuse one API field and one subscription key, so each call unsubscribes
 * whatever either method saved last under that key before saving its own subscriber.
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

import brarilia.protocol.EcProductAccessoryListApi;
import brarilia.protocol.PRODUCT;

public class ProductAccessoryModel extends BaseModel {
    private EcProductAccessoryListApi mEcProductAccessoryListApi;
    public ArrayList<PRODUCT> products = new ArrayList<>();
    public int total;
    public int more;
    /**
     * Sent as per_page and also used as the divisor that computes the next page, so the page math
     * in accessoryListMore only holds while both uses share this value.
     */
    private int pagerNum = 10;

    public ProductAccessoryModel(Context context) {
        super(context);
    }

    public void accessoryList(HttpApiResponse httpApiResponse, String productId) {
        this.mEcProductAccessoryListApi = new EcProductAccessoryListApi();
        mEcProductAccessoryListApi.request.product = productId;
        mEcProductAccessoryListApi.request.page = 1;
        mEcProductAccessoryListApi.request.per_page = pagerNum;
        mEcProductAccessoryListApi.httpApiResponse = httpApiResponse;
        Map<String, Object> map = new HashMap<>();
        try {
            // On a JSONException the error is only printed and an empty parameter map is sent, so
            // the request goes out without product or paging fields.
            map = Utils.transformJsonToMap(mEcProductAccessoryListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable o = this.retrofit.create(EcProductAccessoryListApi.EcProductAccessoryListService.class).getEcProductAccessoryList(map);
        this.subscriberCenter.unSubscribe(EcProductAccessoryListApi.apiURI);
        NormalSubscriber subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    // A nonzero error code only shows getErrorDesc as a toast. products, more and
                    // total keep their previous values and the callback is not invoked; a null
                    // payload with code 0 also changes nothing.
                    if (ProductAccessoryModel.this.getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);

                            mEcProductAccessoryListApi.response.fromJson(data);
                            // Clearing first makes this a fresh first page rather than an append
                            // to an earlier result.
                            products.clear();
                            products.addAll(mEcProductAccessoryListApi.response.products);
                            more = mEcProductAccessoryListApi.response.paged.more;
                            total = mEcProductAccessoryListApi.response.paged.total;
                            mEcProductAccessoryListApi.httpApiResponse.OnHttpResponse(mEcProductAccessoryListApi);
                        }
                    } else {
                        showToast(ProductAccessoryModel.this.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(o, subscriber);
        // 将订阅关系加入管理器
        this.subscriberCenter.saveSubscription(EcProductAccessoryListApi.apiURI, subscriber);
    }

    public void accessoryListMore(HttpApiResponse httpApiResponse, String productId) {
        this.mEcProductAccessoryListApi = new EcProductAccessoryListApi();
        mEcProductAccessoryListApi.request.product = productId;
        // The next page number is the count already held, integer-divided by pagerNum, plus one:
        // after 20 products with pagerNum 10 this asks for page 3. It assumes products holds only
        // what earlier page loads returned, so accessoryList should run first.
        mEcProductAccessoryListApi.request.page = (products.size() / pagerNum) + 1;
        mEcProductAccessoryListApi.request.per_page = pagerNum;
        mEcProductAccessoryListApi.httpApiResponse = httpApiResponse;
        Map<String, Object> map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(mEcProductAccessoryListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable o = this.retrofit.create(EcProductAccessoryListApi.EcProductAccessoryListService.class).getEcProductAccessoryList(map);
        this.subscriberCenter.unSubscribe(EcProductAccessoryListApi.apiURI);
        NormalSubscriber subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (ProductAccessoryModel.this.getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);

                            mEcProductAccessoryListApi.response.fromJson(data);
                            // Unlike accessoryList, the list is not cleared here, so the new page
                            // is appended after the items already loaded.
                            products.addAll(mEcProductAccessoryListApi.response.products);
                            more = mEcProductAccessoryListApi.response.paged.more;
                            total = mEcProductAccessoryListApi.response.paged.total;
                            mEcProductAccessoryListApi.httpApiResponse.OnHttpResponse(mEcProductAccessoryListApi);
                        }
                    } else {
                        showToast(ProductAccessoryModel.this.getErrorDesc());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(o, subscriber);
        this.subscriberCenter.saveSubscription(EcProductAccessoryListApi.apiURI, subscriber);
    }
}
