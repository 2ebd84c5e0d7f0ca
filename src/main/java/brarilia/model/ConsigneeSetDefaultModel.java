/*
 * Marks one saved shipping address as the default on the server. setDefaultConsignee places the id
 * in an EcConsigneeSetdefaultApi request, converts the request JSON to a string map and sends it
 * through the Retrofit service. A ProgressSubscriber stored under the api URI handles the reply. A
 * zero error code with a body leads to decryptData, parsing and a call to the caller's
 * HttpApiResponse with the api object; any other code shows the error text.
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

import brarilia.protocol.EcConsigneeSetdefaultApi;

public class ConsigneeSetDefaultModel extends BaseModel {
	private EcConsigneeSetdefaultApi mEcConsigneeSetdefaultApi;

	public ConsigneeSetDefaultModel(Context context) {
		super(context);
	}

	public void setDefaultConsignee(HttpApiResponse httpApiResponse, String consigneeId, Dialog dialog) {
		mEcConsigneeSetdefaultApi = new EcConsigneeSetdefaultApi();
		// consigneeId is sent unchanged as the request's consignee field.
		mEcConsigneeSetdefaultApi.request.consignee = consigneeId;
		mEcConsigneeSetdefaultApi.httpApiResponse = httpApiResponse;
		Map<String, String> hashMap = new HashMap<>();

		try {
			hashMap = Utils.transformJsonToMap(mEcConsigneeSetdefaultApi.request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Observable<JSONObject> observable = retrofit.create(EcConsigneeSetdefaultApi.EcConsigneeSetdefaultService.class)
				.getEcConsigneeSetdefault(hashMap);

		// The previous subscription under this key is handed to unSubscribe before the new
		// subscriber is created and saved under the same key.
		subscriberCenter.unSubscribe(EcConsigneeSetdefaultApi.apiURI);
		ProgressSubscriber progressSubscriber = new ProgressSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject jsonObject) {
				try {

					if (getErrorCode() == 0) {
						if (jsonObject != null) {
							jsonObject = decryptData(jsonObject);
							mEcConsigneeSetdefaultApi.response.fromJson(jsonObject);
							mEcConsigneeSetdefaultApi.httpApiResponse.OnHttpResponse(mEcConsigneeSetdefaultApi);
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
		subscriberCenter.saveSubscription(EcConsigneeSetdefaultApi.apiURI, progressSubscriber);
	}
}
