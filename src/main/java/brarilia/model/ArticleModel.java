/*
 * Fetches the articles for a given id as a single page of up to 100 items. The request is
 * flattened into parameters, any pending request under the same URI is cancelled, and a
 * ProgressSubscriber is subscribed and stored. On a zero error code with a non-null body, the
 * decrypted response replaces articles and sets more, and then the caller's callback runs.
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
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.ARTICLE;
import brarilia.protocol.EcArticleListApi;

public class ArticleModel extends BaseModel {
    private EcArticleListApi mEcArticleListApi;
    public ArrayList<ARTICLE> articles = new ArrayList<>();
    public int more;
    /**
     * Sent as per_page with page fixed at 1, so this model only ever reads the first 100 articles.
     */
    private int mPageNum = 100;

    public ArticleModel(Context context) {
        super(context);
    }

    public void article(HttpApiResponse httpApiResponse, String articleId, Dialog loading) {
        mEcArticleListApi = new EcArticleListApi();
        mEcArticleListApi.request.id = articleId;
        mEcArticleListApi.request.page = 1;
        mEcArticleListApi.request.per_page = mPageNum;
        mEcArticleListApi.httpApiResponse = httpApiResponse;

        Map<String, String> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mEcArticleListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> ecArticleList = retrofit.create(EcArticleListApi.EcArticleListService.class).getEcArticleList(params);
        // Cancels an earlier article request first, so only the latest one can rewrite articles
        // and more.
        subscriberCenter.unSubscribe(EcArticleListApi.apiURI);

        ProgressSubscriber s = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject data) {
                try {
                    if (getErrorCode() == 0) {
                        if (data != null) {
                            JSONObject decryptedData = decryptData(data);
                            mEcArticleListApi.response.fromJson(decryptedData);
                            // Replaces the list in place, so existing references to articles see
                            // only this response's items.
                            articles.clear();
                            articles.addAll(mEcArticleListApi.response.articles);
                            // Set before the callback, so the caller can read more together with
                            // the new list inside OnHttpResponse.
                            more = mEcArticleListApi.response.paged.more;
                            mEcArticleListApi.httpApiResponse.OnHttpResponse(mEcArticleListApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(ecArticleList, s);
        subscriberCenter.saveSubscription(EcArticleListApi.apiURI, s);
    }
}
