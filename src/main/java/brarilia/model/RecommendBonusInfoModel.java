/*
 * Fetches bonus details with a request that sets no fields of its own, and exposes the result as
 * bonus_info plus a separate rules list. Each call cancels a pending call under the same URI key,
 * always uses a progress-showing subscriber, and saves that subscriber under the key.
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

import brarilia.protocol.BONUS_INFO;
import brarilia.protocol.EcRecommendBonusInfoApi;
import brarilia.protocol.RULE;

public class RecommendBonusInfoModel extends BaseModel {

	private EcRecommendBonusInfoApi mEcRecommendBonusInfoApi;
	public BONUS_INFO bonus_info;
	public ArrayList<RULE> rules;
	
	/**
	 * Both fields start non-null, so readers can use them before the first reply.
	 */
	public RecommendBonusInfoModel(Context context) {
		super(context);
		bonus_info = new BONUS_INFO();
		rules = new ArrayList<RULE>();
	}

	public void getBonusInfo(HttpApiResponse httpApiResponse, Dialog progress) {
		mEcRecommendBonusInfoApi = new EcRecommendBonusInfoApi();
		mEcRecommendBonusInfoApi.httpApiResponse = httpApiResponse;
		
		Map<String, String> mapParams = new HashMap<String, String>();
		try {
			mapParams=Utils.transformJsonToMap(mEcRecommendBonusInfoApi.request.toJson());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		Observable<JSONObject> observable = retrofit.create(EcRecommendBonusInfoApi.EcRecommendBonusInfoService.class).getEcRecommendBonusInfo(mapParams);
		subscriberCenter.unSubscribe(EcRecommendBonusInfoApi.apiURI);
		
		ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject obj) {
				try {
					if (getErrorCode() == 0) {
						if (obj!=null) {
							JSONObject json = decryptData(obj);
							mEcRecommendBonusInfoApi.response.fromJson(json);
							// bonus_info is replaced by the reply's object, while rules keeps its
							// list instance and only its contents change, so a reference taken
							// earlier still sees the new data.
							bonus_info = mEcRecommendBonusInfoApi.response.bonus_info;
							rules.clear();
							rules.addAll(mEcRecommendBonusInfoApi.response.bonus_info.rules);
                			mEcRecommendBonusInfoApi.httpApiResponse.OnHttpResponse(mEcRecommendBonusInfoApi);
						}
					}else {
						// On a server error both fields keep their previous values and the
						// callback is not called.
						showToast(getErrorDesc());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		CoreUtil.subscribe(observable, subscriber);
		subscriberCenter.saveSubscription(EcRecommendBonusInfoApi.apiURI, subscriber);
	}
}
