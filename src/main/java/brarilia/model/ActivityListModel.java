package brarilia.model;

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

import brarilia.protocol.ACTIVITY;
import brarilia.protocol.EcActivityListApi;

public class ActivityListModel extends BaseModel {
    private EcActivityListApi mEcActivityListApii;
    public ArrayList<ACTIVITY> activities = new ArrayList<>();

    public ActivityListModel(Context context) {
        super(context);
    }

    /**
     * 获取活动列表
     *
     * @param httpApiResponse API调用者
     */
    public void getActivityList(HttpApiResponse httpApiResponse) {
        // A new API object per call. The request carries no parameters beyond what
        // EcActivityListApi sets itself.
        mEcActivityListApii = new EcActivityListApi();
        mEcActivityListApii.httpApiResponse = httpApiResponse;
        Map<String, String> mapToken = new HashMap<>();
        try {
            // On a serialisation failure the request goes out with an empty parameter map.
            mapToken = Utils.transformJsonToMap(mEcActivityListApii.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> ecArticleList = retrofit.create(EcActivityListApi.EcActivityListService.class).getActivityList(mapToken);
        // Drops whatever was saved under this URI earlier. The new subscriber is saved under the
        // same key after subscribing.
        subscriberCenter.unSubscribe(EcActivityListApi.apiURI);

        ProgressSubscriber s = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject data) {
                try {
                    if (getErrorCode() == 0) {
                        if (data != null) {
                            JSONObject decryptedData = decryptData(data);
                            mEcActivityListApii.response.fromJson(decryptedData);
                            // Each successful response replaces the whole list. An empty response
                            // leaves activities empty.
                            activities.clear();
                            activities.addAll(mEcActivityListApii.response.activities);
                            // Called only after activities is refilled, so the listener sees the
                            // new contents.
                            mEcActivityListApii.httpApiResponse.OnHttpResponse(mEcActivityListApii);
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
        subscriberCenter.saveSubscription(EcActivityListApi.apiURI, s);
    }
}
