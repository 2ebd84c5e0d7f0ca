/*
 * Sends one push-update request carrying a device id read from shared preferences, and reports a
 * successful reply to the given callback. The call follows the same steps as the other models:
 * build a request, flatten it to a string map, cancel a pending call under the same URI key,
 * subscribe, and save the new subscriber under that key.
 */
package brarilia.model;

import android.content.Context;

import appcore.api.push.EcPushUpdateApi;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class PushUpdateModel extends BaseModel {

	private EcPushUpdateApi mEcPushUpdateApi;
	
	public PushUpdateModel(Context context) {
		super(context);
	}

	public void pushUpade(HttpApiResponse httpApiResponse) {
		mEcPushUpdateApi = new EcPushUpdateApi();
		// Read under the key object_id; if that key is absent, the given default is sent instead.
		mEcPushUpdateApi.request.device_id = shared.getString("object_id", "");
		mEcPushUpdateApi.httpApiResponse = httpApiResponse;
		
		Map<String, String> mapParams = new HashMap<String, String>();
		try {
			mapParams=Utils.transformJsonToMap(mEcPushUpdateApi.request.toJson());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		Observable<JSONObject> observable = retrofit.create(EcPushUpdateApi.EcPushUpdateService.class).getEcPushUpdate(mapParams);
		subscriberCenter.unSubscribe(EcPushUpdateApi.apiURI);
		
		NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject obj) {
				try {
					// A nonzero error code is ignored here: there is no toast and no callback.
					if (getErrorCode() == 0) {
						if (obj!=null) {
							JSONObject json = decryptData(obj);
							mEcPushUpdateApi.response.fromJson(json);
                			mEcPushUpdateApi.httpApiResponse.OnHttpResponse(mEcPushUpdateApi);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		CoreUtil.subscribe(observable, subscriber);
		subscriberCenter.saveSubscription(EcPushUpdateApi.apiURI, subscriber);
	}
}
