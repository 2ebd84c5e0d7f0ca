/*
 * Loads coupons filtered by a status code from the coupon-list endpoint, ten per page, and keeps
 * the results in coupon along with the server's more flag. getCoupons starts again at page 1 and
 * replaces the list. getCouponsMore works out the next page from how many coupons are already held
 * and appends to the list, so it relies on an earlier first load. Both build the request into a
 * map and send it through retrofit. On a zero error code they parse the decrypted payload, update
 * the fields, then call the caller's HttpApiResponse.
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

import brarilia.protocol.COUPON;
import brarilia.protocol.EcCouponListApi;

public class CouponListModel extends BaseModel {
    /**
     * Shared by both loaders: a first load clears and refills it, and each later page appends to
     * it. Its size decides the next page number.
     */
    public ArrayList<COUPON> coupon = new ArrayList<>();
    /**
     * Copied from the response's paged.more after each successful load, and left unchanged by a
     * failed one.
     */
    public int more;
    private EcCouponListApi mEcCouponListApi;
    /**
     * Also the divisor that turns the number of coupons held into the next page number.
     */
    private int pagerNum=10;//每页请求优惠券个数

    public CouponListModel(Context context) {
        super(context);
    }


    /**
     * status is passed through unchanged as the filter. A fresh request object is built on every
     * call and held in the field that the callback later reads.
     */
    public void getCoupons(HttpApiResponse httpApiResponse,int status){
        mEcCouponListApi = new EcCouponListApi();
        mEcCouponListApi.request.status=status;
        mEcCouponListApi.request.page = 1;
        mEcCouponListApi.request.per_page = pagerNum;
        mEcCouponListApi.httpApiResponse = httpApiResponse;
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            // If serialisation throws, the exception is printed and the request still goes out
            // with the empty map, that is, with no parameters.
            map = Utils.transformJsonToMap(mEcCouponListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable<JSONObject> ob = retrofit.create(EcCouponListApi.EcCouponListService.class).getEcCouponList(map);
        // Releases the subscription saved under this endpoint's key before the new one is saved
        // under it below. getCouponsMore uses the same key.
        subscriberCenter.unSubscribe(EcCouponListApi.apiURI);
        NormalSubscriber s = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject outer) {
                try {
                    // A nonzero code only shows a toast. A null body or a JSONException also ends
                    // without calling the caller back.
                    if (getErrorCode() == 0) {
                        if (outer != null) {
                            JSONObject inner = decryptData(outer);
                            mEcCouponListApi.response.fromJson(inner);
                            // Clearing before addAll makes a reload replace the earlier pages
                            // instead of duplicating them.
                            coupon.clear();
                            coupon.addAll(mEcCouponListApi.response.coupons);
                            more=mEcCouponListApi.response.paged.more;
                            mEcCouponListApi.httpApiResponse.OnHttpResponse(mEcCouponListApi);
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
        subscriberCenter.saveSubscription(EcCouponListApi.apiURI, s);
    }

    public void getCouponsMore(HttpApiResponse httpApiResponse,int status){
        mEcCouponListApi = new EcCouponListApi();
        mEcCouponListApi.request.status=status;
        // Example: with 20 coupons held, 20 / 10 + 1 asks for page 3. With none held it asks for
        // page 1.
        mEcCouponListApi.request.page = coupon.size() / pagerNum + 1;
        mEcCouponListApi.request.per_page = pagerNum;
        mEcCouponListApi.httpApiResponse = httpApiResponse;
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            map = Utils.transformJsonToMap(mEcCouponListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable<JSONObject> ob = retrofit.create(EcCouponListApi.EcCouponListService.class).getEcCouponList(map);
        subscriberCenter.unSubscribe(EcCouponListApi.apiURI);
        NormalSubscriber s = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject outer) {
                try {
                    if (getErrorCode() == 0) {
                        if (outer != null) {
                            JSONObject inner = decryptData(outer);
                            mEcCouponListApi.response.fromJson(inner);
                            // No clear here, so the new page is appended after what getCoupons or
                            // earlier calls loaded.
                            coupon.addAll(mEcCouponListApi.response.coupons);
                            more=mEcCouponListApi.response.paged.more;
                            mEcCouponListApi.httpApiResponse.OnHttpResponse(mEcCouponListApi);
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
        subscriberCenter.saveSubscription(EcCouponListApi.apiURI, s);
    }
}
