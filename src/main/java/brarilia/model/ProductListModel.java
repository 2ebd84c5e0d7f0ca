/*
 * Loads pages of products into one shared products list, either by keyword search or by a plain
 * category, shop and brand listing. getSortProducts asks for page 1 and replaces the list.
 * getSortProductsNext works out the next page number from how many items are already held and
 * appends to the list. Both follow the same order of steps: fill a request object, flatten it to a
 * string map, build the service call, cancel earlier subscriptions by URI key, subscribe, then
 * save the new subscriber under that key. No filter state is kept between calls, so the caller
 * must pass the same filters to both methods.
 */
package brarilia.model;

import android.content.Context;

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

import brarilia.protocol.EcProductListApi;
import brarilia.protocol.EcSearchProductListApi;
import brarilia.protocol.PRODUCT;

public class ProductListModel extends BaseModel {

	/**
	 * Only one of these two is rebuilt per call, chosen by whether a keyword is given; each
	 * subscriber reads its field when the reply arrives.
	 */
	private EcProductListApi mEcProductListApi;
	private EcSearchProductListApi mEcSearchProductListApi;
	/**
	 * Shared by both branches and both methods: first-page replies clear it, next-page replies
	 * append to it, and its size drives the next page number.
	 */
	public ArrayList<PRODUCT> products;
	/**
	 * Sent as per_page and used as the divisor when computing the next page.
	 */
	private int pagerNum;

	public ProductListModel(Context context) {
		super(context);
		pagerNum = 10;
		products = new ArrayList<PRODUCT>();
	}

	/**
	 * A non-null keyword selects the search API; otherwise the plain listing API is used. A null
	 * category, shop or brand is simply not set on the request, leaving that field at the request
	 * object's default.
	 */
	public void getSortProducts(HttpApiResponse httpApiResponse,int sort_key, int sort_value, String category, String shop, String brand, String keyword) {
		if (keyword!=null) {
			mEcSearchProductListApi = new EcSearchProductListApi();
			mEcSearchProductListApi.request.sort_key = sort_key;
			mEcSearchProductListApi.request.sort_value = sort_value;
			// Always the first page; the reply replaces the whole list rather than appending.
			mEcSearchProductListApi.request.page = 1;
			mEcSearchProductListApi.request.per_page = pagerNum;
			mEcSearchProductListApi.request.keyword = keyword;
			if(category != null) 
				mEcSearchProductListApi.request.category = category;
			if (shop != null) 
				mEcSearchProductListApi.request.shop = shop;
			if (brand != null) 
				mEcSearchProductListApi.request.brand = brand;
			mEcSearchProductListApi.httpApiResponse = httpApiResponse;
			
			Map<String, String> mapParams = new HashMap<String, String>();
			try {
				// On a JSONException the empty map is kept and the call still goes out.
				mapParams=Utils.transformJsonToMap(mEcSearchProductListApi.request.toJson());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			Observable<JSONObject> observable = retrofit.create(EcSearchProductListApi.EcSearchProductListService.class).getEcSearchProductList(mapParams);
			// The first-page and next-page calls share this URI key. Starting either one replaces
			// the subscription saved by the other. A pending plain-list call is dropped too, since
			// both fill the same list.
			subscriberCenter.unSubscribe(EcSearchProductListApi.apiURI);
			subscriberCenter.unSubscribe(EcProductListApi.apiURI);
			
			NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
				@Override
				public void onNext(JSONObject obj) {
					try {
						if (getErrorCode() == 0) {
							if (obj!=null) {
								JSONObject json = decryptData(obj);
								mEcSearchProductListApi.response.fromJson(json);
								// Clearing before adding keeps the list equal to just this first
								// page.
								products.clear();
								products.addAll(mEcSearchProductListApi.response.products);
	                			mEcSearchProductListApi.httpApiResponse.OnHttpResponse(mEcSearchProductListApi);
							}
						}else {
							// On a server error the list keeps its old contents and the callback
							// is not invoked; only a toast is shown.
							showToast(getErrorDesc());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
			CoreUtil.subscribe(observable, subscriber);
			subscriberCenter.saveSubscription(EcSearchProductListApi.apiURI, subscriber);
		}else {
			mEcProductListApi = new EcProductListApi();
			mEcProductListApi.request.sort_key = sort_key;
			mEcProductListApi.request.sort_value = sort_value;
			mEcProductListApi.request.page = 1;
			mEcProductListApi.request.per_page = pagerNum;
			if (category != null) 
				mEcProductListApi.request.category = category;
			if (shop != null) 
				mEcProductListApi.request.shop = shop;
			if (brand != null) 
				mEcProductListApi.request.brand = brand;
			mEcProductListApi.httpApiResponse = httpApiResponse;
			
			Map<String, String> mapParams = new HashMap<String, String>();
			try {
				mapParams=Utils.transformJsonToMap(mEcProductListApi.request.toJson());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			Observable<JSONObject> observable = retrofit.create(EcProductListApi.EcProductListService.class).getEcProductList(mapParams);
			// Mirrors the search branch: a first-page request of either kind cancels pending calls
			// of both kinds before subscribing.
			subscriberCenter.unSubscribe(EcProductListApi.apiURI);
			subscriberCenter.unSubscribe(EcSearchProductListApi.apiURI);
			
			NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
				@Override
				public void onNext(JSONObject obj) {
					try {
						if (getErrorCode() == 0) {
							if (obj!=null) {
								JSONObject json = decryptData(obj);
								mEcProductListApi.response.fromJson(json);
								products.clear();
								products.addAll(mEcProductListApi.response.products);
	                			mEcProductListApi.httpApiResponse.OnHttpResponse(mEcProductListApi);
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
			subscriberCenter.saveSubscription(EcProductListApi.apiURI, subscriber);
		}
	}

	/**
	 * The request is rebuilt from these arguments, and only the page number comes from current
	 * state. Pass the same filters that were given to getSortProducts.
	 */
	public void getSortProductsNext(HttpApiResponse httpApiResponse,int sort_key, int sort_value, String category, String shop, String brand, String keyword) {
		if (keyword!=null) {
			mEcSearchProductListApi = new EcSearchProductListApi();
			mEcSearchProductListApi.request.sort_key = sort_key;
			mEcSearchProductListApi.request.sort_value = sort_value;
			// Integer division over the held items: with 20 products held this gives 20 / 10 + 1 =
			// 3.
			mEcSearchProductListApi.request.page = products.size() / pagerNum + 1;
			mEcSearchProductListApi.request.per_page = pagerNum;
			mEcSearchProductListApi.request.keyword = keyword;
			if(category != null)
				mEcSearchProductListApi.request.category = category;
			if (shop != null) 
				mEcSearchProductListApi.request.shop = shop;
			if (brand != null)
				mEcSearchProductListApi.request.brand = brand;
			mEcSearchProductListApi.httpApiResponse = httpApiResponse;
			
			Map<String, String> mapParams = new HashMap<String, String>();
			try {
				mapParams=Utils.transformJsonToMap(mEcSearchProductListApi.request.toJson());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			Observable<JSONObject> observable = retrofit.create(EcSearchProductListApi.EcSearchProductListService.class).getEcSearchProductList(mapParams);
			// Only this API's own key is cancelled here, so a pending plain-list request keeps
			// running, unlike in the first-page call.
			subscriberCenter.unSubscribe(EcSearchProductListApi.apiURI);
			
			NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
				@Override
				public void onNext(JSONObject obj) {
					try {
						if (getErrorCode() == 0) {
							if (obj!=null) {
								JSONObject json = decryptData(obj);
								mEcSearchProductListApi.response.fromJson(json);
								// Appends without clearing, so the list grows by one page per
								// successful reply.
								products.addAll(mEcSearchProductListApi.response.products);
								mEcSearchProductListApi.httpApiResponse.OnHttpResponse(mEcSearchProductListApi);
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
			subscriberCenter.saveSubscription(EcSearchProductListApi.apiURI, subscriber);
		}else {
			mEcProductListApi = new EcProductListApi();
			mEcProductListApi.request.sort_key = sort_key;
			mEcProductListApi.request.sort_value = sort_value;
			mEcProductListApi.request.page = products.size() / pagerNum + 1;
			mEcProductListApi.request.per_page = pagerNum;
			if (category != null) 
				mEcProductListApi.request.category = category;
			if (shop != null) 
				mEcProductListApi.request.shop = shop;
			if (brand != null) 
				mEcProductListApi.request.brand = brand;
			mEcProductListApi.httpApiResponse = httpApiResponse;
			
			Map<String, String> mapParams = new HashMap<String, String>();
			try {
				mapParams=Utils.transformJsonToMap(mEcProductListApi.request.toJson());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			Observable<JSONObject> observable = retrofit.create(EcProductListApi.EcProductListService.class).getEcProductList(mapParams);
			// Likewise only the plain-list key is cancelled for next-page loads.
			subscriberCenter.unSubscribe(EcProductListApi.apiURI);
			
			NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
				@Override
				public void onNext(JSONObject obj) {
					try {
						if (getErrorCode() == 0) {
							if (obj!=null) {
								JSONObject json = decryptData(obj);
								mEcProductListApi.response.fromJson(json);
								products.addAll(mEcProductListApi.response.products);
	                			mEcProductListApi.httpApiResponse.OnHttpResponse(mEcProductListApi);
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
			subscriberCenter.saveSubscription(EcProductListApi.apiURI, subscriber);
		}
	}
}
