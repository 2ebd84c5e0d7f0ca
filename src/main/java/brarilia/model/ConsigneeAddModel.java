/*
 * Sends a new shipping address to the server. addConsignee copies its five fields into an
 * EcConsigneeAddApi request, flattens the request JSON into a string map and posts it through the
 * Retrofit service. A ProgressSubscriber saved under the api URI handles the reply. A successful
 * reply is decrypted with decryptData, parsed into the response and handed back through the
 * caller's HttpApiResponse.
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

import brarilia.protocol.EcConsigneeAddApi;

public class ConsigneeAddModel extends BaseModel {

	private EcConsigneeAddApi mEcConsigneeAddApi;

	public ConsigneeAddModel(Context context) {
		super(context);
	}

	/**
	 * postCode goes into the request's zip_code field.
	 */
	public void addConsignee(HttpApiResponse httpApiResponse, String name, String mobile, String region, String address, String postCode, Dialog dialog) {
		mEcConsigneeAddApi = new EcConsigneeAddApi();
		mEcConsigneeAddApi.request.zip_code = postCode;
		mEcConsigneeAddApi.request.address = address;
		mEcConsigneeAddApi.request.name = name;
		mEcConsigneeAddApi.request.mobile = mobile;
		mEcConsigneeAddApi.request.region = region;
		mEcConsigneeAddApi.httpApiResponse = httpApiResponse;
		Map<String, String> hashMap = new HashMap<>();

		try {
			// If building the JSON throws, the exception is printed and the empty map created
			// above is sent instead.
			hashMap = Utils.transformJsonToMap(mEcConsigneeAddApi.request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Observable<JSONObject> observable = retrofit.create(EcConsigneeAddApi.EcConsigneeAddService.class)
				.getEcConsigneeAdd(hashMap);

		subscriberCenter.unSubscribe(EcConsigneeAddApi.apiURI);
		ProgressSubscriber progressSubscriber = new ProgressSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject jsonObject) {
				try {

					// A nonzero error code shows getErrorDesc as a toast and the listener is not
					// called. A null body with code zero also skips the listener.
					if (getErrorCode() == 0) {
						if (jsonObject != null) {
							jsonObject = decryptData(jsonObject);
							mEcConsigneeAddApi.response.fromJson(jsonObject);
							mEcConsigneeAddApi.httpApiResponse.OnHttpResponse(mEcConsigneeAddApi);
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
		subscriberCenter.saveSubscription(EcConsigneeAddApi.apiURI, progressSubscriber);
	}
}
