/*
 * Loads the user's saved shipping addresses into the public consignees list. getConsigneeLists
 * always asks for page 1 with 100 entries per page. setShow chooses between a ProgressSubscriber
 * and a NormalSubscriber, and both run the same onNext. That onNext decrypts and parses the reply,
 * replaces the list contents with the response's consignees and then calls the caller's
 * HttpApiResponse. An error code other than zero only raises a toast.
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
import network.retrofit.NormalSubscriber;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.EcConsigneeListApi;

public class ConsigneeListModel extends BaseModel {
	private EcConsigneeListApi mEcConsigneeListApi;
	/**
	 * The same list instance lives for the model's whole lifetime. Each successful response clears
	 * and refills it instead of replacing the reference, so anyone holding this list sees the new
	 * entries.
	 */
	public ArrayList<CONSIGNEE> consignees = new ArrayList<>();

	public ConsigneeListModel(Context context) {
		super(context);

	}

	public void getConsigneeLists(HttpApiResponse httpApiResponse, Dialog dialog, boolean setShow) {
		mEcConsigneeListApi = new EcConsigneeListApi();
		// Page and size are fixed, so each call reloads from the first page.
		mEcConsigneeListApi.request.page = 1;
		mEcConsigneeListApi.request.per_page = 100;
		mEcConsigneeListApi.httpApiResponse = httpApiResponse;
		Map<String, String> hashMap = new HashMap<>();

		try {
			hashMap = Utils.transformJsonToMap(mEcConsigneeListApi.request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Observable<JSONObject> observable = retrofit.create(EcConsigneeListApi.EcConsigneeListService.class)
				.getEcConsigneeList(hashMap);

		subscriberCenter.unSubscribe(EcConsigneeListApi.apiURI);
		// true picks ProgressSubscriber and false picks NormalSubscriber; the two branches differ
		// only in subscriber type.
		if (setShow) {
			ProgressSubscriber progressSubscriber = new ProgressSubscriber<JSONObject>(mContext) {
				@Override
				public void onNext(JSONObject jsonObject) {
					try {

						if (getErrorCode() == 0) {
							if (jsonObject != null) {
								jsonObject = decryptData(jsonObject);
								mEcConsigneeListApi.response.fromJson(jsonObject);
								// Clearing before addAll keeps repeated loads from piling up
								// duplicates. The list is updated before OnHttpResponse, so the
								// listener reads the fresh data.
								consignees.clear();
								consignees.addAll(mEcConsigneeListApi.response.consignees);
								mEcConsigneeListApi.httpApiResponse.OnHttpResponse(mEcConsigneeListApi);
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
			subscriberCenter.saveSubscription(EcConsigneeListApi.apiURI, progressSubscriber);
		} else {
			NormalSubscriber normalSubscriber = new NormalSubscriber<JSONObject>(mContext) {

				@Override
				public void onNext(JSONObject jsonObject) {
					try {

						if (getErrorCode() == 0) {
							if (jsonObject != null) {
								jsonObject = decryptData(jsonObject);
								mEcConsigneeListApi.response.fromJson(jsonObject);
								consignees.clear();
								consignees.addAll(mEcConsigneeListApi.response.consignees);
								mEcConsigneeListApi.httpApiResponse.OnHttpResponse(mEcConsigneeListApi);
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
			subscriberCenter.saveSubscription(EcConsigneeListApi.apiURI, normalSubscriber);
		}

	}
}
