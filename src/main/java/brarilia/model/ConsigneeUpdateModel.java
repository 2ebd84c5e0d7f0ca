/*
 * Updates an existing shipping address on the server. modifyConsignee fills an
 * EcConsigneeUpdateApi request with the edited name, mobile, region, address and zip code, plus
 * the id of the address. It then flattens the request JSON into a string map and sends it through
 * the Retrofit service. A ProgressSubscriber saved under the api URI decrypts and parses a
 * successful reply and passes the api object to the caller's HttpApiResponse.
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

import brarilia.protocol.EcConsigneeUpdateApi;

public class ConsigneeUpdateModel extends BaseModel {

	private EcConsigneeUpdateApi mEcConsigneeUpdateApi;

	public ConsigneeUpdateModel(Context context) {
		super(context);
	}

	public void modifyConsignee(HttpApiResponse httpApiResponse, String name, String mobile, String region,
			String address, String zipcode, String consigneeId, Dialog dialog) {
		mEcConsigneeUpdateApi = new EcConsigneeUpdateApi();
		mEcConsigneeUpdateApi.request.zip_code = zipcode;
		mEcConsigneeUpdateApi.request.address = address;
		mEcConsigneeUpdateApi.request.name = name;
		mEcConsigneeUpdateApi.request.mobile = mobile;
		mEcConsigneeUpdateApi.request.region = region;
		// Unlike the add request in ConsigneeAddModel, this request also carries the consignee id;
		// zipcode fills zip_code.
		mEcConsigneeUpdateApi.request.consignee = consigneeId;
		mEcConsigneeUpdateApi.httpApiResponse = httpApiResponse;

		Map<String, String> hashMap = new HashMap<>();

		try {
			hashMap = Utils.transformJsonToMap(mEcConsigneeUpdateApi.request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Observable<JSONObject> observable = retrofit.create(EcConsigneeUpdateApi.EcConsigneeUpdateService.class)
				.getEcConsigneeUpdate(hashMap);

		subscriberCenter.unSubscribe(EcConsigneeUpdateApi.apiURI);
		ProgressSubscriber progressSubscriber = new ProgressSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject jsonObject) {
				try {

					// Only code zero with a non-null body reaches the listener. An error code
					// shows getErrorDesc as a toast, and a JSONException is printed without
					// notifying anyone.
					if (getErrorCode() == 0) {
						if (jsonObject != null) {
							jsonObject = decryptData(jsonObject);
							mEcConsigneeUpdateApi.response.fromJson(jsonObject);
							mEcConsigneeUpdateApi.httpApiResponse.OnHttpResponse(mEcConsigneeUpdateApi);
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
		subscriberCenter.saveSubscription(EcConsigneeUpdateApi.apiURI, progressSubscriber);
	}

}
