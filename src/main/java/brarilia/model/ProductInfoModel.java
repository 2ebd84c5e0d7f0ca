/*
 * Fetches one product's details over the network and stores the parsed result in the public
 * product field. info fills a request object, flattens it into a string map, builds the service
 * call, and cancels any pending call saved under the same URI key. It then subscribes and saves
 * the new subscriber under that key. Whether a dialog is passed decides between a plain and a
 * progress-showing subscriber. Both handle the reply the same way: on success they decode, parse,
 * store product and notify the callback; on a server error they clear product, notify the callback
 * and show the error text.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcProductGetApi;
import brarilia.protocol.PRODUCT;

public class ProductInfoModel extends BaseModel {

	/**
	 * Replaced on each info call; the subscribers read this field when the reply arrives, so they
	 * see whichever request object was set last.
	 */
	private EcProductGetApi mEcProductGetApi;
	public PRODUCT product;

	public ProductInfoModel(Context context) {
		super(context);
	}
	
	public void info(HttpApiResponse httpApiResponse,String product, Dialog progress) {
		mEcProductGetApi = new EcProductGetApi();
		mEcProductGetApi.request.product = product;
		mEcProductGetApi.httpApiResponse = httpApiResponse;
		
		Map<String, String> mapParams = new HashMap<String, String>();
		try {
			// If the conversion throws, the empty map created above is kept and the request is
			// still sent.
			mapParams=Utils.transformJsonToMap(mEcProductGetApi.request.toJson());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		Observable<JSONObject> observable = retrofit.create(EcProductGetApi.EcProductGetService.class).getEcProductGet(mapParams);
		subscriberCenter.unSubscribe(EcProductGetApi.apiURI);
		
		// The dialog is not handed to either subscriber; only whether it is null picks the
		// subscriber type.
		if (progress==null) {
			NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
				@Override
				public void onNext(JSONObject obj) {
					try {
						if (getErrorCode() == 0) {
							// A success code with a null body stores nothing and fires no
							// callback.
							if (obj!=null) {
								JSONObject json = decryptData(obj);
								mEcProductGetApi.response.fromJson(json);
				                ProductInfoModel.this.product = mEcProductGetApi.response.product;
				                mEcProductGetApi.httpApiResponse.OnHttpResponse(mEcProductGetApi);
							}
						}else {
							ProductInfoModel.this.product=null;
							mEcProductGetApi.httpApiResponse.OnHttpResponse(mEcProductGetApi);
							showToast(getErrorDesc());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
			CoreUtil.subscribe(observable, subscriber);
			subscriberCenter.saveSubscription(EcProductGetApi.apiURI, subscriber);
		}else {
			ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
				@Override
				public void onNext(JSONObject obj) {
					try {
						if (getErrorCode() == 0) {
							if (obj!=null) {
								JSONObject json = decryptData(obj);
								mEcProductGetApi.response.fromJson(json);
								ProductInfoModel.this.product = mEcProductGetApi.response.product;
								mEcProductGetApi.httpApiResponse.OnHttpResponse(mEcProductGetApi);
							}
						}else {
							ProductInfoModel.this.product=null;
							mEcProductGetApi.httpApiResponse.OnHttpResponse(mEcProductGetApi);
							showToast(getErrorDesc());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
			CoreUtil.subscribe(observable, subscriber);
			subscriberCenter.saveSubscription(EcProductGetApi.apiURI, subscriber);
		}
	}
}
