/*
 * Asks the server which cash gifts can be applied to an order from one shop at a given goods
 * total, and keeps them in cashgifts. getCashGiftAvaliableList fills a fresh
 * EcCashgiftAvailableApi, drops this model's pending request of the same kind and subscribes. With
 * error code 0 the data object is parsed, cashgifts is replaced and the listener is called.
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
import brarilia.protocol.EcCashgiftAvailableApi;

/**
 * The cash gifts usable for a shop and goods total (first page of up to 100), as
 * CouponAvailableListModel does for coupons.
 */
public class CashgiftAvailableListModel extends BaseModel {
    private EcCashgiftAvailableApi mEcCashgiftAvailableApi;
    /**
     * No paging state is kept, so gifts beyond the first 100 are not loaded by this model.
     */
    public ArrayList<CASHGIFT> cashgifts = new ArrayList<>();

    public CashgiftAvailableListModel(Context context) {
        super(context);
    }

    public void getCashGiftAvaliableList(HttpApiResponse httpApiResponse, int shopId, String total_price) {
        mEcCashgiftAvailableApi = new EcCashgiftAvailableApi();
        mEcCashgiftAvailableApi.request.page = 1;
        mEcCashgiftAvailableApi.request.per_page = 100;
        mEcCashgiftAvailableApi.request.shop = shopId;
        // total_price is sent as the caller gave it, with no parsing or check here; shop is the
        // numeric shop id.
        mEcCashgiftAvailableApi.request.total_price = total_price;
        mEcCashgiftAvailableApi.httpApiResponse = httpApiResponse;
        Map<String, String> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mEcCashgiftAvailableApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcCashgiftAvailableApi.EcCashgiftAvailableService.class)
                .getEcCashgiftAvailable(params);

        subscriberCenter.unSubscribe(EcCashgiftAvailableApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject entity) {
                try {
                    if (getErrorCode() == 0) {
                        if (entity != null) {
                            // The list is cleared only after fromJson returns, so a JSONException
                            // keeps the earlier gifts and skips the listener.
                            mEcCashgiftAvailableApi.response.fromJson(decryptData(entity));
                            cashgifts.clear();
                            cashgifts.addAll(mEcCashgiftAvailableApi.response.cashgifts);
                            mEcCashgiftAvailableApi.httpApiResponse.OnHttpResponse(mEcCashgiftAvailableApi);
                        }
                    } else {
                        // On this path the list and the listener are untouched; only the server's
                        // error description is shown.
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcCashgiftAvailableApi.apiURI, subscriber);
    }
}
