/*
 * Fetches the search keyword list and exposes it in keywords. getHotSearch sends a request built
 * from a fresh EcSearchKeywordListApi through retrofit. On a zero error code it parses the
 * decrypted payload, then calls the supplied HttpApiResponse. Otherwise it shows the server's
 * error description as a toast.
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

import brarilia.protocol.EcSearchKeywordListApi;
import brarilia.protocol.KEYWORD;

public class HotSearchModel extends BaseModel {
    private EcSearchKeywordListApi mEcSearchKeywordListApi;
    /**
     * Starts as an empty list. After each successful load it is replaced by the response's own
     * list object.
     */
    public ArrayList<KEYWORD> keywords = new ArrayList<>();

    public HotSearchModel(Context context) {
        super(context);
    }

    public void getHotSearch(HttpApiResponse httpApiResponse) {
        mEcSearchKeywordListApi = new EcSearchKeywordListApi();
        mEcSearchKeywordListApi.httpApiResponse = httpApiResponse;
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            // A JSONException leaves the map empty, and the request still goes out.
            map = Utils.transformJsonToMap(mEcSearchKeywordListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> ob = retrofit.create(EcSearchKeywordListApi.EcSearchKeywordListService.class).getEcSearchKeywordList(map);
        subscriberCenter.unSubscribe(EcSearchKeywordListApi.apiURI);
        NormalSubscriber s = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject outer) {
                try {
                    if (getErrorCode() == 0) {
                        // A null body or a JSONException ends without calling back, so keywords
                        // keeps its earlier value.
                        if (outer != null) {
                            JSONObject inner = decryptData(outer);
                            mEcSearchKeywordListApi.response.fromJson(inner);
                            // Reassigns the field instead of using clear and addAll, so a list
                            // reference taken before this load is no longer the field's list.
                            keywords= mEcSearchKeywordListApi.response.keywords;
                            mEcSearchKeywordListApi.httpApiResponse.OnHttpResponse(mEcSearchKeywordListApi);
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
        subscriberCenter.saveSubscription(EcSearchKeywordListApi.apiURI, s);
    }
}
