/*
 * Fetches the signed-in user's point balance and point rule and copies both into public fields.
 * getScore sends the default request and replaces the subscriber saved under the API's URI. On a
 * good reply it sets score and rule before calling back.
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

import brarilia.protocol.EcScoreGetApi;

/**
 * Reads the signed-in user's points and the money one point is worth (rule).
 */
public class ScoreModel extends BaseModel {
    private EcScoreGetApi mEcScoreGetApi;
    /**
     * score is 0 and rule is null until the first good reply.
     */
    public int score;
    public String rule;

    public ScoreModel(Context context) {
        super(context);
    }

    public void getScore(HttpApiResponse httpApiResponse) {
        mEcScoreGetApi = new EcScoreGetApi();
        mEcScoreGetApi.httpApiResponse = httpApiResponse;
        Map<String, String> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mEcScoreGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcScoreGetApi.EcScoreGetService.class).getEcScoreGet(params);

        subscriberCenter.unSubscribe(EcScoreGetApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject entity) {
                try {
                    // A non-zero error code only shows a toast. A null reply or a JSONException
                    // leaves both fields as they were and skips the callback.
                    if (getErrorCode() == 0) {
                        if (entity != null) {
                            mEcScoreGetApi.response.fromJson(decryptData(entity));
                            // Both fields are set before the callback, so the listener reads the
                            // new values.
                            score = mEcScoreGetApi.response.score;
                            rule = mEcScoreGetApi.response.rule;
                            mEcScoreGetApi.httpApiResponse.OnHttpResponse(mEcScoreGetApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcScoreGetApi.apiURI, subscriber);
    }
}
