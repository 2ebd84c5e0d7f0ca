/*
 * Fetches the home banner list and keeps the latest result in banners. getBanners builds a fresh
 * EcBannerListApi and turns its request into query parameters. It then drops any banner request
 * this model still has pending and subscribes anew. The subscriber's onNext parses the reply's
 * data object, refills banners and passes the Api object to the caller's listener.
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

import brarilia.protocol.BANNER;
import brarilia.protocol.EcBannerListApi;

/**
 * The home banners.
 */
public class BannerModel extends BaseModel {
    /**
     * Changes only on a successful reply with a body; an error code, a null body or a JSON error
     * in fromJson leaves the previous contents.
     */
    public ArrayList<BANNER> banners = new ArrayList<>();
    private EcBannerListApi mEcBannerListApi;

    public BannerModel(Context context) {
        super(context);
    }

    /** On success the list is refilled and the caller told; an error shows its text. */
    public void getBanners(HttpApiResponse httpApiResponse) {
        // A new Api object is made per call, and the subscriber reads this field when the reply
        // arrives, so the handler works on the object of the most recent call.
        mEcBannerListApi = new EcBannerListApi();
        mEcBannerListApi.httpApiResponse = httpApiResponse;
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            map = Utils.transformJsonToMap(mEcBannerListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> ob = retrofit.create(EcBannerListApi.EcBannerListService.class).getEcBannerList(map);
        // Clears the pending request saved under the same key, so only the newest banner request
        // stays subscribed to refill the list.
        subscriberCenter.unSubscribe(EcBannerListApi.apiURI);
        NormalSubscriber s = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject outer) {
                try {
                    if (getErrorCode() == 0) {
                        if (outer != null) {
                            mEcBannerListApi.response.fromJson(decryptData(outer));
                            banners.clear();
                            banners.addAll(mEcBannerListApi.response.banners);
                            mEcBannerListApi.httpApiResponse.OnHttpResponse(mEcBannerListApi);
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
        subscriberCenter.saveSubscription(EcBannerListApi.apiURI, s);
    }
}
