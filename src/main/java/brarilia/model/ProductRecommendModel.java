/*
 * Loads a paged list of recommended products, optionally narrowed to a product or shop, into the
 * public products list. It also records in more whether further pages exist. recommend fetches
 * page 1 and replaces the list; recommendMore computes the next page from the current list size
 * and appends. Both cancel any pending call under the same URI key before subscribing and saving
 * the new subscriber, so a later call of either kind supersedes an earlier one.
 */
package brarilia.model;

import android.content.Context;

import appcore.model.AppDataCenter;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcRecommendProductListApi;
import brarilia.protocol.PRODUCT;

public class ProductRecommendModel extends BaseModel {

	private EcRecommendProductListApi mEcRecommendProductListApi;
	public ArrayList<PRODUCT> products;
	/**
	 * Copied from the reply's paging block after each successful load; it keeps its last value
	 * when a call fails.
	 */
	public int more;
	private int pagerNum;
	
	public ProductRecommendModel(Context context) {
		super(context);
		pagerNum = 10;
		products = new ArrayList<PRODUCT>();
	}

	/**
	 * A null product or shop leaves that request field at its default.
	 */
	public void recommend(HttpApiResponse httpApiResponse,String product, String shop, boolean isProgress) {
		mEcRecommendProductListApi = new EcRecommendProductListApi();
		if (shop!=null) 
			mEcRecommendProductListApi.request.shop = shop;
		if (product!=null) 
			mEcRecommendProductListApi.request.product = product;
		mEcRecommendProductListApi.request.page = 1;
		mEcRecommendProductListApi.request.per_page = pagerNum;
		mEcRecommendProductListApi.httpApiResponse = httpApiResponse;
		
		Map<String, String> mapParams = new HashMap<String, String>();
		try {
			mapParams=Utils.transformJsonToMap(mEcRecommendProductListApi.request.toJson());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		Observable<JSONObject> observable = retrofit.create(EcRecommendProductListApi.EcRecommendProductListService.class).getEcRecommendProductList(mapParams);
		subscriberCenter.unSubscribe(EcRecommendProductListApi.apiURI);
		
		NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject obj) {
				try {
					if (getErrorCode() == 0) {
						if (obj!=null) {
							JSONObject json = decryptData(obj);
							mEcRecommendProductListApi.response.fromJson(json);
							products.clear();
							products.addAll(mEcRecommendProductListApi.response.products);
							// Only the unfiltered result, with neither product nor shop given, is
							// handed to the app-wide data center as raw JSON text; filtered
							// results are not stored there.
							if (product == null && shop == null) {
								AppDataCenter.getInstance().setRecommendProductData(json.toString());
							}
	            			// The callback runs after both the list and more are updated, so it
	            			// can read them directly.
	            			more = mEcRecommendProductListApi.response.paged.more;
                			mEcRecommendProductListApi.httpApiResponse.OnHttpResponse(mEcRecommendProductListApi);
						}
					}else {
						// A failed reply keeps the previous list and more values and does not
						// notify the callback.
						showToast(getErrorDesc());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		CoreUtil.subscribe(observable, subscriber);
		subscriberCenter.saveSubscription(EcRecommendProductListApi.apiURI, subscriber);
	}

	public void recommendMore(HttpApiResponse httpApiResponse, String product, String shop) {
		mEcRecommendProductListApi = new EcRecommendProductListApi();
		if (shop!=null) 
			mEcRecommendProductListApi.request.shop = shop;
		if (product!=null) 
			mEcRecommendProductListApi.request.product = product;
		// With 10 items held this requests 10 / 10 + 1 = 2. It lands on the next page only while
		// the page size matches the one recommend used.
		mEcRecommendProductListApi.request.page = products.size() / pagerNum + 1;
		mEcRecommendProductListApi.request.per_page = pagerNum;
		mEcRecommendProductListApi.httpApiResponse = httpApiResponse;
		
		Map<String, String> mapParams = new HashMap<String, String>();
		try {
			mapParams=Utils.transformJsonToMap(mEcRecommendProductListApi.request.toJson());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		Observable<JSONObject> observable = retrofit.create(EcRecommendProductListApi.EcRecommendProductListService.class).getEcRecommendProductList(mapParams);
		subscriberCenter.unSubscribe(EcRecommendProductListApi.apiURI);
		
		NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject obj) {
				try {
					if (getErrorCode() == 0) {
						if (obj!=null) {
							JSONObject json = decryptData(obj);
							mEcRecommendProductListApi.response.fromJson(json);
							// Appends only; the app-wide stored data is not touched for later
							// pages.
							products.addAll(mEcRecommendProductListApi.response.products);
	            			more = mEcRecommendProductListApi.response.paged.more;
                			mEcRecommendProductListApi.httpApiResponse.OnHttpResponse(mEcRecommendProductListApi);
						}
					}else {
						showToast(getErrorDesc());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		CoreUtil.subscribe(observable, subscriber);
		subscriberCenter.saveSubscription(EcRecommendProductListApi.apiURI, subscriber);
	}

}
