/*
 * Deletes one saved shipping address on the server. removeConsignee puts the id into an
 * EcConsigneeDeleteApi request, turns the request JSON into a query map and subscribes a
 * ProgressSubscriber to the Retrofit call. The subscriber is stored under the api URI after the
 * earlier entry for that key has been passed to unSubscribe. On success the decrypted reply is
 * parsed and the caller's HttpApiResponse receives the api object.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcConsigneeDeleteApi;

public class ConsigneeDeleteModel extends BaseModel {
	private EcConsigneeDeleteApi mEcConsigneeDeleteApi;

	public ConsigneeDeleteModel(Context context) {
		super(context);
	}

	/**
	 * The consigneeId argument is sent as the consignee field of the delete request.
	 */
	public void removeConsignee(HttpApiResponse httpApiResponse, String consigneeId, Dialog dialog) {
		mEcConsigneeDeleteApi = new EcConsigneeDeleteApi();
		mEcConsigneeDeleteApi.request.consignee = consigneeId;
		mEcConsigneeDeleteApi.httpApiResponse = httpApiResponse;
		Map<String, String> hashMap = new HashMap<>();

		try {
			hashMap = Utils.transformJsonToMap(mEcConsigneeDeleteApi.request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Observable<JSONObject> observable = retrofit.create(EcConsigneeDeleteApi.EcConsigneeDeleteService.class)
				.getEcConsigneeDelete(hashMap);

		// unSubscribe and saveSubscription use the same apiURI key, so after each call that key
		// holds this call's subscriber.
		subscriberCenter.unSubscribe(EcConsigneeDeleteApi.apiURI);
		ProgressSubscriber progressSubscriber = new ProgressSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject jsonObject) {
				// A JSONException while decrypting or parsing is only printed: no toast appears
				// and the listener is not told.
				try {

					if (getErrorCode() == 0) {
						if (jsonObject != null) {
							jsonObject = decryptData(jsonObject);
							mEcConsigneeDeleteApi.response.fromJson(jsonObject);
							mEcConsigneeDeleteApi.httpApiResponse.OnHttpResponse(mEcConsigneeDeleteApi);
						}
					} else {
						showToast(getErrorDesc());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};

		CoreUtil.subscribe(observable, progressSubscriber);
		subscriberCenter.saveSubscription(EcConsigneeDeleteApi.apiURI, progressSubscriber);
	}
}
