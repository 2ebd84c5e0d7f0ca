/*
 * Loads the activity list using the request's default fields and keeps the latest result in the
 * public activities list. It follows the same flow as the other models: flatten the request into
 * parameters, cancel any pending request under the same URI, then subscribe and store the new
 * subscriber. This model uses ProgressSubscriber rather than NormalSubscriber. Only a zero error
 * code with a non-null body updates the list and calls back.
 */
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
    private EcActivityListApi mEcActivityListApi;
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
        mEcActivityListApi = new EcActivityListApi();
        mEcActivityListApi.httpApiResponse = httpApiResponse;
        Map<String, String> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mEcActivityListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> ecActivityList = retrofit.create(EcActivityListApi.EcActivityListService.class).getActivityList(params);
        // Prevents two overlapping list requests from both rewriting activities; only the
        // subscriber saved below stays live.
        subscriberCenter.unSubscribe(EcActivityListApi.apiURI);

        ProgressSubscriber s = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject data) {
                try {
                    if (getErrorCode() == 0) {
                        if (data != null) {
                            JSONObject decryptedData = decryptData(data);
                            mEcActivityListApi.response.fromJson(decryptedData);
                            // clear plus addAll replaces the contents in place, so any holder of
                            // this same ArrayList reference sees the new data without re-reading
                            // the field.
                            activities.clear();
                            activities.addAll(mEcActivityListApi.response.activities);
                            mEcActivityListApi.httpApiResponse.OnHttpResponse(mEcActivityListApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(ecActivityList, s);
        subscriberCenter.saveSubscription(EcActivityListApi.apiURI, s);
    }
}
