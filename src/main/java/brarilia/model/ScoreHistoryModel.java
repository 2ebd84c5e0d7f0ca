/*
 * Pages through the user's point history ten records at a time, collecting them in history.
 * getHistory and getHistoryMore both go through load and differ only in the page they ask for. The
 * reply handler clears history for page 1, appends the page, records the more flag and then calls
 * back. No total count is kept, so more is the only sign of further pages.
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

import brarilia.protocol.EcScoreHistoryListApi;
import brarilia.protocol.SCORE_HISTORY;

/**
 * Pages through the point changes of one kind (0 all, ENUM_SCORE_STATUS INCOME or EXPENDITURE), 10 per page.
 */
public class ScoreHistoryModel extends BaseModel {
    private EcScoreHistoryListApi mEcScoreHistoryListApi;
    public ArrayList<SCORE_HISTORY> history = new ArrayList<>();
    public int more;
    private int pagerNum = 10;

    public ScoreHistoryModel(Context context) {
        super(context);
    }

    /** Loads the first page and replaces the list. */
    public void getHistory(HttpApiResponse httpApiResponse, int status) {
        load(httpApiResponse, status, 1);
    }

    /** Appends the next page, numbered from the records held. */
    public void getHistoryMore(HttpApiResponse httpApiResponse, int status) {
        // With 14 records held, 14 / 10 + 1 asks for page 2, the page that follows the one full
        // page held.
        load(httpApiResponse, status, history.size() / pagerNum + 1);
    }

    private void load(HttpApiResponse httpApiResponse, int status, final int page) {
        mEcScoreHistoryListApi = new EcScoreHistoryListApi();
        mEcScoreHistoryListApi.request.status = status;
        mEcScoreHistoryListApi.request.page = page;
        mEcScoreHistoryListApi.request.per_page = pagerNum;
        mEcScoreHistoryListApi.httpApiResponse = httpApiResponse;
        Map<String, String> params = new HashMap<>();
        try {
            // On a JSONException the empty map stays, and the request goes out without status or
            // paging.
            params = Utils.transformJsonToMap(mEcScoreHistoryListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcScoreHistoryListApi.EcScoreHistoryListService.class).getEcScoreHistoryList(params);

        // The earlier subscription saved under this URI is ended first. The new subscriber is
        // saved under the same key after subscribing.
        subscriberCenter.unSubscribe(EcScoreHistoryListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject entity) {
                try {
                    if (getErrorCode() == 0) {
                        if (entity != null) {
                            mEcScoreHistoryListApi.response.fromJson(decryptData(entity));
                            // Only page 1 resets the list; later pages are appended in the order
                            // they arrive.
                            if (page == 1) {
                                history.clear();
                            }
                            history.addAll(mEcScoreHistoryListApi.response.history);
                            more = mEcScoreHistoryListApi.response.paged.more;
                            mEcScoreHistoryListApi.httpApiResponse.OnHttpResponse(mEcScoreHistoryListApi);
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
        subscriberCenter.saveSubscription(EcScoreHistoryListApi.apiURI, subscriber);
    }
}
