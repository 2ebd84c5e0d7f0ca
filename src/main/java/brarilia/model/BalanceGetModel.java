/*
 * Requests the current balance and stores the returned amount string in a public field before
 * notifying the caller. The request parameters come from the default request object, flattened
 * into a map. A pending balance request under the same URI is cancelled before the new
 * ProgressSubscriber is subscribed and saved.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcBalanceGetApi;

public class BalanceGetModel extends BaseModel {
    private EcBalanceGetApi mEcBalanceGetApi;
    /**
     * Stays null until the first successful response. A failed or empty response leaves the
     * previous value unchanged.
     */
    public String amount = null;

    public BalanceGetModel(Context context) {
        super(context);
    }

    public void getBalance(HttpApiResponse httpApiResponse, Dialog loading) {
        mEcBalanceGetApi = new EcBalanceGetApi();
        mEcBalanceGetApi.httpApiResponse = httpApiResponse;

        Map<String, String> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mEcBalanceGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcBalanceGetApi.EcBalanceGetService.class).getEcBalanceGet(params);
        subscriberCenter.unSubscribe(EcBalanceGetApi.apiURI);

        ProgressSubscriber s = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject data) {
                try {
                    // A non-zero error code only shows a toast, so amount and the callback are
                    // untouched; a null body also skips both.
                    if (getErrorCode() == 0) {
                        if (data != null) {
                            JSONObject decryptedData = decryptData(data);
                            mEcBalanceGetApi.response.fromJson(decryptedData);
                            // Copied before the callback, so the caller can read amount inside
                            // OnHttpResponse.
                            amount = mEcBalanceGetApi.response.amount;
                            mEcBalanceGetApi.httpApiResponse.OnHttpResponse(mEcBalanceGetApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable, s);
        subscriberCenter.saveSubscription(EcBalanceGetApi.apiURI, s);
    }
}
