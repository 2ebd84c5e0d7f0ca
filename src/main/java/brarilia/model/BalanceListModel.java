/*
 * Pages through balance records filtered by a status value, ten per page, into the public balances
 * list. getBalanceList requests page 1 and replaces the list. getBalanceListMore works out the
 * next page from the count already held and appends to the list. Both methods update more from the
 * response's paging block and share one API URI, so a new request from either cancels a pending
 * one from the other.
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

import brarilia.protocol.BALANCE;
import brarilia.protocol.EcBalanceListApi;

public class BalanceListModel extends BaseModel {
    private EcBalanceListApi mEcBalanceListApi;
    public ArrayList<BALANCE> balances = new ArrayList<>();
    public int more;
    /**
     * Sent as per_page, and used as the divisor that turns the held record count into the next
     * page number.
     */
    private int pageNum = 10;

    public BalanceListModel(Context context) {
        super(context);
    }

    /**
     * status goes into the request unchanged, and page is fixed at 1 so the clear in onNext leaves
     * exactly the first page.
     */
    public void getBalanceList(HttpApiResponse httpApiResponse, int status) {
        mEcBalanceListApi = new EcBalanceListApi();
        mEcBalanceListApi.request.status = status;
        mEcBalanceListApi.request.page = 1;
        mEcBalanceListApi.request.per_page = pageNum;
        mEcBalanceListApi.httpApiResponse = httpApiResponse;

        Map<String, String> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mEcBalanceListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> ecBalanceList = retrofit.create(EcBalanceListApi.EcBalanceListService.class).getEcBalanceList(params);
        // Cancels any pending first-page or next-page request, so an older response cannot add
        // rows after this reset.
        subscriberCenter.unSubscribe(EcBalanceListApi.apiURI);

        NormalSubscriber s = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject data) {
                try {
                    if (getErrorCode() == 0) {
                        if (data != null) {
                            JSONObject decryptedData = decryptData(data);
                            mEcBalanceListApi.response.fromJson(decryptedData);
                            balances.clear();
                            balances.addAll(mEcBalanceListApi.response.balances);
                            // Stored before the callback, so the caller can check more to decide
                            // whether to call getBalanceListMore.
                            more = mEcBalanceListApi.response.paged.more;
                            mEcBalanceListApi.httpApiResponse.OnHttpResponse(mEcBalanceListApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(ecBalanceList, s);
        subscriberCenter.saveSubscription(EcBalanceListApi.apiURI, s);
    }

    public void getBalanceListMore(HttpApiResponse httpApiResponse, int status) {
        mEcBalanceListApi = new EcBalanceListApi();
        mEcBalanceListApi.request.status = status;
        // Integer division counts the full pages held: 30 records give 30/10 + 1 = 4, 35 records
        // also give 4, and an empty list gives 1.
        mEcBalanceListApi.request.page = balances.size()/pageNum + 1;
        mEcBalanceListApi.request.per_page = pageNum;
        mEcBalanceListApi.httpApiResponse = httpApiResponse;

        Map<String, String> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mEcBalanceListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> ecBalanceList = retrofit.create(EcBalanceListApi.EcBalanceListService.class).getEcBalanceList(params);
        // Also cancels a pending getBalanceList, so a first-page reset cannot clear the list after
        // this page starts loading.
        subscriberCenter.unSubscribe(EcBalanceListApi.apiURI);

        NormalSubscriber s = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject data) {
                try {
                    if (getErrorCode() == 0) {
                        if (data != null) {
                            JSONObject decryptedData = decryptData(data);
                            mEcBalanceListApi.response.fromJson(decryptedData);
                            // Appends without clearing, so each successful call grows the list by
                            // one page and moves the next computed page number forward.
                            balances.addAll(mEcBalanceListApi.response.balances);
                            more = mEcBalanceListApi.response.paged.more;
                            mEcBalanceListApi.httpApiResponse.OnHttpResponse(mEcBalanceListApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(ecBalanceList, s);
        subscriberCenter.saveSubscription(EcBalanceListApi.apiURI, s);
    }
}
