/*
 * Loads, page by page, the coupons that can be applied for a shop and a total price.
 * getCouponAvaliableList starts over from page 1: it clears the public coupons list and records
 * total and more from the response's paged block. getCouponAvaliableListMore works out the next
 * page number from how many coupons are already held and appends that page. Both calls should get
 * the same shopId and total_price so the appended pages extend the same result. Both use pagerNum
 * as the page size and a NormalSubscriber stored under the api URI, and both notify the caller's
 * HttpApiResponse only after the fields are updated.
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
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.COUPON;
import brarilia.protocol.EcCouponAvailableApi;

public class CouponAvailableListModel extends BaseModel {

    /**
     * Replaced on each call, and the response callbacks read this field, so they see the api
     * object of the latest request.
     */
    private EcCouponAvailableApi mEcCouponAvailableApi;
    public ArrayList<COUPON> coupons  =new ArrayList<>();
    /**
     * Set only by the first-page load, from paged.total; the More call leaves it unchanged.
     */
    public int total;
    /**
     * Page size for both calls. The More call's page arithmetic relies on every earlier page
     * having held exactly this many coupons.
     */
    private int pagerNum=10;
    /**
     * Copied from paged.more after every load, whether first page or later.
     */
    public int more;

    public CouponAvailableListModel(Context context) {
        super(context);
    }

    public void getCouponAvaliableList(HttpApiResponse httpApiResponse, int shopId, String total_price,Dialog dialog) {
        mEcCouponAvailableApi = new EcCouponAvailableApi();
        mEcCouponAvailableApi.request.page = 1;
        mEcCouponAvailableApi.request.per_page=pagerNum;
        mEcCouponAvailableApi.request.shop = shopId;
        mEcCouponAvailableApi.request.total_price = total_price;
        mEcCouponAvailableApi.httpApiResponse = httpApiResponse;
        Map<String, String> hashMap = new HashMap<>();

        try {
            hashMap = Utils.transformJsonToMap(mEcCouponAvailableApi.request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable<JSONObject> observable = retrofit.create(EcCouponAvailableApi.EcCouponAvailableService.class)
                .getEcCouponAvailable(hashMap);

        subscriberCenter.unSubscribe(EcCouponAvailableApi.apiURI);
        NormalSubscriber normalSubscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {

                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            jsonObject = decryptData(jsonObject);
                            mEcCouponAvailableApi.response.fromJson(jsonObject);
                            // Clearing first makes this a full reload: the old pages are dropped
                            // before page 1 is added.
                            coupons.clear();
                            coupons.addAll(mEcCouponAvailableApi.response.coupons);
                            total=mEcCouponAvailableApi.response.paged.total;
                            more=mEcCouponAvailableApi.response.paged.more;
                            mEcCouponAvailableApi.httpApiResponse.OnHttpResponse(mEcCouponAvailableApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        };

        CoreUtil.subscribe(observable, normalSubscriber);
        subscriberCenter.saveSubscription(EcCouponAvailableApi.apiURI, normalSubscriber);
    }
    public void getCouponAvaliableListMore(HttpApiResponse httpApiResponse, int shopId, String total_price,Dialog dialog) {
        mEcCouponAvailableApi = new EcCouponAvailableApi();
        // Integer division maps the held count to the next page: 0 coupons gives page 1, 10 gives
        // 10/10+1 = 2, and 20 gives 3.
        mEcCouponAvailableApi.request.page=coupons.size()/pagerNum+1;
        mEcCouponAvailableApi.request.per_page=pagerNum;
        mEcCouponAvailableApi.request.shop = shopId;
        mEcCouponAvailableApi.request.total_price = total_price;
        mEcCouponAvailableApi.httpApiResponse = httpApiResponse;
        Map<String, String> hashMap = new HashMap<>();

        try {
            hashMap = Utils.transformJsonToMap(mEcCouponAvailableApi.request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable<JSONObject> observable = retrofit.create(EcCouponAvailableApi.EcCouponAvailableService.class)
                .getEcCouponAvailable(hashMap);

        subscriberCenter.unSubscribe(EcCouponAvailableApi.apiURI);
        NormalSubscriber normalSubscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            jsonObject = decryptData(jsonObject);
                            mEcCouponAvailableApi.response.fromJson(jsonObject);
                            // There is no clear here: the new page is appended to the coupons
                            // already held, and total keeps its value from the first load.
                            coupons.addAll(mEcCouponAvailableApi.response.coupons);
                           more=mEcCouponAvailableApi.response.paged.more;
                            mEcCouponAvailableApi.httpApiResponse.OnHttpResponse(mEcCouponAvailableApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        };

        CoreUtil.subscribe(observable, normalSubscriber);
        subscriberCenter.saveSubscription(EcCouponAvailableApi.apiURI, normalSubscriber);
    }

}
