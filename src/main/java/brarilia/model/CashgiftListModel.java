/*
 * Loads one status's cash-gift list from the shop in pages: getCashgifts replaces the held list
 * with page 1 and getCashgiftsMore appends the page after it. Each call builds a fresh
 * EcCashgiftListApi, turns its request into a field map, posts it through Retrofit, drops the
 * pending request saved under the same apiURI, then subscribes and saves the new subscriber under
 * that key. On a successful reply the payload is parsed into the api's response and copied into
 * cashgifts and more before the caller's callback runs. Both methods share mEcCashgiftListApi,
 * which the reply handler reads, so each call replaces it before subscribing.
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

import brarilia.protocol.CASHGIFT;
import brarilia.protocol.EcCashgiftListApi;

/**
 * Cash-gift list for one status, loaded pagerNum items per page. more is copied from the paging data
 * of the last successful response.
 */
public class CashgiftListModel extends BaseModel {
    public ArrayList<CASHGIFT> cashgifts = new ArrayList<>();
    public int more;
    private EcCashgiftListApi mEcCashgiftListApi;
    /**
     * Besides being sent as per_page, this is the divisor getCashgiftsMore uses to derive the next
     * page number, so it must stay the same between a load and its follow-up calls.
     */
    private int pagerNum=10;//每页请求红包个数

    public CashgiftListModel(Context context) {
        super(context);
    }


    public void getCashgifts(HttpApiResponse httpApiResponse,int status){
        // The reply handler reads this field rather than a local, so a later call of either method
        // points it at that call's api object.
        mEcCashgiftListApi = new EcCashgiftListApi();
        mEcCashgiftListApi.request.status=status;
        mEcCashgiftListApi.request.page = 1;
        mEcCashgiftListApi.request.per_page = pagerNum;
        mEcCashgiftListApi.httpApiResponse = httpApiResponse;
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            // If the conversion throws, the trace is printed and the empty map is sent, so the
            // request goes out with no fields.
            map = Utils.transformJsonToMap(mEcCashgiftListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable<JSONObject> ob = retrofit.create(EcCashgiftListApi.EcCashgiftListService.class).getEcCashgiftList(map);
        // Drops the pending request of either method saved under this key, so a late reply from an
        // earlier load is not applied to the list.
        subscriberCenter.unSubscribe(EcCashgiftListApi.apiURI);
        NormalSubscriber s = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject outer) {
                try {
                    // The error code belongs to the reply being delivered, so it is read inside
                    // onNext; a non-zero code shows its description and leaves cashgifts, more and
                    // the callback untouched.
                    if (getErrorCode() == 0) {
                        if (outer != null) {
                            JSONObject inner = decryptData(outer);
                            mEcCashgiftListApi.response.fromJson(inner);
                            // Clearing first makes a refresh replace the list; the callback runs
                            // only after both cashgifts and more are updated.
                            cashgifts.clear();
                            cashgifts.addAll(mEcCashgiftListApi.response.cashgifts);
                            more=mEcCashgiftListApi.response.paged.more;
                            mEcCashgiftListApi.httpApiResponse.OnHttpResponse(mEcCashgiftListApi);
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
        // Saved after subscribing so the next call of either method can drop it.
        subscriberCenter.saveSubscription(EcCashgiftListApi.apiURI, s);
    }

    /**
     * Appends the next page, numbered from the cash gifts already held. For example, 20 cash gifts at 10
     * per page requests page 3. This holds only while every earlier page came back full.
     */
    public void getCashgiftsMore(HttpApiResponse httpApiResponse,int status){
        mEcCashgiftListApi = new EcCashgiftListApi();
        mEcCashgiftListApi.request.status=status;
        mEcCashgiftListApi.request.page = cashgifts.size() / pagerNum + 1;
        mEcCashgiftListApi.request.per_page = pagerNum;
        mEcCashgiftListApi.httpApiResponse = httpApiResponse;
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            map = Utils.transformJsonToMap(mEcCashgiftListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable<JSONObject> ob = retrofit.create(EcCashgiftListApi.EcCashgiftListService.class).getEcCashgiftList(map);
        subscriberCenter.unSubscribe(EcCashgiftListApi.apiURI);
        NormalSubscriber s = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject outer) {
                try {
                    if (getErrorCode() == 0) {
                        if (outer != null) {
                            JSONObject inner = decryptData(outer);
                            mEcCashgiftListApi.response.fromJson(inner);
                            // No clear here: the page is appended, and a null reply leaves the
                            // list, more and the callback untouched.
                            cashgifts.addAll(mEcCashgiftListApi.response.cashgifts);
                            more=mEcCashgiftListApi.response.paged.more;
                            mEcCashgiftListApi.httpApiResponse.OnHttpResponse(mEcCashgiftListApi);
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
        subscriberCenter.saveSubscription(EcCashgiftListApi.apiURI, s);
    }
}
