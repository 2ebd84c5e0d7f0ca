/*
 * Sends one add-to-cart request for a product id, a list of attribute ids and an amount. add fills
 * a new EcCartAddApi request, drops any add request this model still has pending, and subscribes
 * with a ProgressSubscriber. On success the parsed response is handed to the listener; on an error
 * code the server's description is shown as a toast.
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

import brarilia.protocol.EcCartAddApi;

/**
 * Adds an amount of a product, with the chosen attribute ids, to the signed-in user's cart.
 */
public class CartAddModel extends BaseModel {

	private EcCartAddApi mEcCartAddApi;

	public CartAddModel(Context context) {
		super(context);
	}

	public void add(HttpApiResponse httpApiResponse, String product, ArrayList<String> property, int amount, Dialog loadingDialog) {
		mEcCartAddApi = new EcCartAddApi();
		mEcCartAddApi.request.product = product;
		mEcCartAddApi.request.property = property;
		mEcCartAddApi.request.amount = amount;
		mEcCartAddApi.httpApiResponse = httpApiResponse;
		Map<String, String> mapParams = new HashMap<String, String>();
		try {
			mapParams = Utils.transformJsonToMap(mEcCartAddApi.request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The parameters are whatever the conversion produced; a JSONException leaves the map
		// empty and the request still goes out.
		Observable<JSONObject> observable = retrofit.create(EcCartAddApi.EcCartAddService.class).getEcCartAdd(mapParams);
		subscriberCenter.unSubscribe(EcCartAddApi.apiURI);
		ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject obj) {
				try {
					if (getErrorCode() == 0) {
						if (obj != null) {
							// The model keeps nothing from the reply; the listener reads it from
							// the Api object it receives.
							mEcCartAddApi.response.fromJson(decryptData(obj));
							mEcCartAddApi.httpApiResponse.OnHttpResponse(mEcCartAddApi);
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
		subscriberCenter.saveSubscription(EcCartAddApi.apiURI, subscriber);
	}
}
