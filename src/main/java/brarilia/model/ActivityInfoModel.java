/*
 * Fetches one activity by its identifier and reports it to the caller's HttpApiResponse. The
 * request object is flattened into a parameter map and sent through the Retrofit service. Any
 * earlier subscription stored under the same API URI is cancelled before the new subscriber is
 * saved, so only the latest request delivers a result. On a zero error code the decrypted body
 * fills the API response and the public activity field, and then the callback runs.
 */
package brarilia.model;

import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.ACTIVITY;
import brarilia.protocol.EcActivityGetApi;

public class ActivityInfoModel extends BaseModel {
    private EcActivityGetApi mEcActivityGetApi;
    public ACTIVITY activity;

    public ActivityInfoModel(Context context) {
        super(context);
    }

    public void getActivityInfo(HttpApiResponse httpApiResponse, String ident) {
        mEcActivityGetApi = new EcActivityGetApi();
        mEcActivityGetApi.request.activity = ident;
        mEcActivityGetApi.httpApiResponse = httpApiResponse;

        Map<String, String> params = new HashMap<>();
        try {
            // If serialising fails, params stays empty and the request is still sent without
            // parameters.
            params = Utils.transformJsonToMap(mEcActivityGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcActivityGetApi.EcActivityGetApiService.class).getActivityInfo(params);

        // Cancelling first keeps an older pending request from overwriting activity after this
        // one; the new subscriber is stored under the same URI afterwards.
        subscriberCenter.unSubscribe(EcActivityGetApi.apiURI);
        NormalSubscriber s = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject data) {
                try {
                    // A non-zero code shows the server's error text as a toast and skips the
                    // callback; a null body after success also leaves the callback uncalled.
                    if (getErrorCode() == 0) {
                        if (data != null) {
                            JSONObject decryptedData = decryptData(data);
                            mEcActivityGetApi.response.fromJson(decryptedData);
                            activity = mEcActivityGetApi.response.activity;
                            mEcActivityGetApi.httpApiResponse.OnHttpResponse(mEcActivityGetApi);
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
        subscriberCenter.saveSubscription(EcActivityGetApi.apiURI, s);
    }
}
