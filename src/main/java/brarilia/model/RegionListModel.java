/*
 * Fetches the whole region list in one call and keeps it in regions. getRegions sends the default
 * request, ends the subscriber previously saved under the API's URI and saves the new one. A good
 * reply replaces the list's contents and then calls back.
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

import brarilia.protocol.EcRegionListApi;
import brarilia.protocol.REGION;

/**
 * The region tree, from the country down to districts.
 */
public class RegionListModel extends BaseModel {
    private EcRegionListApi mEcRegionListApi;
    /**
     * The same list object is kept for the model's life and refilled in place, so code holding a
     * reference to it sees each new result.
     */
    public ArrayList<REGION> regions = new ArrayList<>();

    public RegionListModel(Context context) {
        super(context);
    }

    public void getRegions(HttpApiResponse httpApiResponse) {
        mEcRegionListApi = new EcRegionListApi();
        mEcRegionListApi.httpApiResponse = httpApiResponse;
        Map<String, String> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mEcRegionListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcRegionListApi.EcRegionListService.class).getEcRegionList(params);

        subscriberCenter.unSubscribe(EcRegionListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject entity) {
                try {
                    // On a non-zero error code a toast is shown and regions keeps its previous
                    // contents. A null reply or a JSONException, raised before the clear, also
                    // leaves it untouched, with no callback.
                    if (getErrorCode() == 0) {
                        if (entity != null) {
                            mEcRegionListApi.response.fromJson(decryptData(entity));
                            regions.clear();
                            regions.addAll(mEcRegionListApi.response.regions);
                            mEcRegionListApi.httpApiResponse.OnHttpResponse(mEcRegionListApi);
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
        subscriberCenter.saveSubscription(EcRegionListApi.apiURI, subscriber);
    }
}
