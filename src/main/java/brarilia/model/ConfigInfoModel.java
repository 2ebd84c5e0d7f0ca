/*
 * Fetches the app configuration from the server and publishes it to the shared AppDataCenter
 * singleton. getConfigInfo turns a fresh EcConfigGetApi request into a string map, sends it
 * through the Retrofit service and registers a NormalSubscriber under the api's URI. When the
 * error code is zero and the body is non-null, the body goes through decryptConfigData and is
 * parsed. The config, platform and feature parts are then stored, and only after that is the
 * caller's HttpApiResponse notified.
 */
package brarilia.model;

import android.content.Context;

import appcore.api.config.CONFIG;
import appcore.api.config.EcConfigGetApi;
import appcore.api.config.FEATURE;
import appcore.api.config.PLATFORM;
import appcore.model.AppDataCenter;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class ConfigInfoModel extends BaseModel {

	/**
	 * Replaced on every call, and the callback reads this field when the response arrives, so it
	 * uses the api object of the most recent call.
	 */
	private EcConfigGetApi mEcConfigGetApi;

	public ConfigInfoModel(Context context) {
		super(context);
	}

	public void getConfigInfo(HttpApiResponse httpApiResponse) {
		mEcConfigGetApi = new EcConfigGetApi();
		mEcConfigGetApi.httpApiResponse = httpApiResponse;

		Map<String, String> hashMap = new HashMap<>();

		try {
			hashMap = Utils.transformJsonToMap(mEcConfigGetApi.request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Observable<JSONObject> observable = retrofit.create(EcConfigGetApi.EcConfigGetService.class)
				.getEcConfigGet(hashMap);

		subscriberCenter.unSubscribe(EcConfigGetApi.apiURI);
		NormalSubscriber normalSubscriber = new NormalSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject jsonObject) {
				try {

					if (getErrorCode() == 0) {
						if (jsonObject != null) {
							jsonObject = decryptConfigData(jsonObject);
							mEcConfigGetApi.response.fromJson(jsonObject);
							CONFIG config = mEcConfigGetApi.response.config;
							PLATFORM platform = mEcConfigGetApi.response.platform;
							FEATURE feature = mEcConfigGetApi.response.feature;

							// All three values are stored before OnHttpResponse fires, so the
							// listener can already read them from AppDataCenter.
							AppDataCenter.getInstance().setConfig(config);
							AppDataCenter.getInstance().setPlatform(platform);
							AppDataCenter.getInstance().setFeature(feature);
							mEcConfigGetApi.httpApiResponse.OnHttpResponse(mEcConfigGetApi);
						}
					} else {
						showToast(getErrorDesc());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		CoreUtil.subscribe(observable, normalSubscriber);
		subscriberCenter.saveSubscription(EcConfigGetApi.apiURI, normalSubscriber);
	}

}
