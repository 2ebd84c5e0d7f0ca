/*
 * Loads the notice list page by page and keeps every loaded notice in the public notices list.
 * notice() fetches page 1 and replaces the list, while noticeMore() requests the page after those
 * already held and appends it. Both flatten the request JSON into a parameter map and replace any
 * subscription saved under the notice API's URI. On a zero error code they decrypt and parse the
 * reply, update notices and more, then call back with the Api object.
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

import brarilia.protocol.EcNoticeListApi;
import brarilia.protocol.NOTICE;

public class NoticeModel extends BaseModel {
    /**
     * Replaced on every call and read by the subscriber when the reply arrives, so the reply is
     * parsed into the object from the latest call.
     */
    private EcNoticeListApi mEcNoticeListApi;

    /**
     * Paging flag copied from the paged section of the last reply.
     */
    public int more;
    /**
     * Sent as per_page and also used as the divisor when computing the next page number.
     */
    private int pagerNum = 10;

    public ArrayList<NOTICE> notices = new ArrayList<>();

    public NoticeModel(Context context) {
        super(context);
    }


    public void notice(HttpApiResponse httpApiResponse) {
        mEcNoticeListApi = new EcNoticeListApi();
        mEcNoticeListApi.request.page = 1;
        mEcNoticeListApi.request.per_page = pagerNum;
        mEcNoticeListApi.httpApiResponse = httpApiResponse;
        Map<String, String> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mEcNoticeListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcNoticeListApi.EcNoticeListService.class).getEcNoticeList(params);

        // Both notice methods use this key, so starting one unsubscribes a pending call of the
        // other before the new subscriber is saved.
        subscriberCenter.unSubscribe(EcNoticeListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject entity) {
                try {
                    // On a nonzero error code only a toast is shown; notices, more and the
                    // callback are left untouched.
                    if (getErrorCode() == 0) {
                        if (entity != null) {
                            JSONObject data = decryptData(entity);
                            mEcNoticeListApi.response.fromJson(data);
                            // The clear comes after fromJson succeeds, so a parse failure keeps
                            // the old notices.
                            notices.clear();
                            notices.addAll(mEcNoticeListApi.response.notices);
                            more = mEcNoticeListApi.response.paged.more;
                            mEcNoticeListApi.httpApiResponse.OnHttpResponse(mEcNoticeListApi);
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
        subscriberCenter.saveSubscription(EcNoticeListApi.apiURI, subscriber);
    }

    public void noticeMore(HttpApiResponse httpApiResponse) {
        mEcNoticeListApi = new EcNoticeListApi();
        // Next page follows from the number of notices already loaded
        mEcNoticeListApi.request.page = notices.size() / pagerNum + 1;
        // Example: 30 notices held gives page 30 / 10 + 1 = 4; an empty list gives page 1.
        mEcNoticeListApi.request.per_page = pagerNum;
        mEcNoticeListApi.httpApiResponse = httpApiResponse;
        Map<String, String> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mEcNoticeListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcNoticeListApi.EcNoticeListService.class).getEcNoticeList(params);

        subscriberCenter.unSubscribe(EcNoticeListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject entity) {
                try {
                    if (getErrorCode() == 0) {
                        if (entity != null) {
                            JSONObject data = decryptData(entity);
                            mEcNoticeListApi.response.fromJson(data);
                            // Appended, so earlier pages stay in notices.
                            notices.addAll(mEcNoticeListApi.response.notices);
                            more = mEcNoticeListApi.response.paged.more;
                            mEcNoticeListApi.httpApiResponse.OnHttpResponse(mEcNoticeListApi);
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
        subscriberCenter.saveSubscription(EcNoticeListApi.apiURI, subscriber);
    }
}
