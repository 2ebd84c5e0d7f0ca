/*
 * Loads recommended brands ten per page and keeps them in brands, with more copied from the paging
 * data. Both public calls go through load, which builds the request, drops any brand request this
 * model still has pending and subscribes. handle then parses the reply, clears brands only for a
 * first page, appends the page and calls the listener.
 */
package brarilia.model;

import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreSubscriber;
import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.BRAND;
import brarilia.protocol.EcRecommendBrandListApi;

/**
 * Recommended brands, paged.
 */
public class BrandRecommendModel extends BaseModel {

	private EcRecommendBrandListApi mEcRecommendBrandListApi;
	public ArrayList<BRAND> brands = new ArrayList<BRAND>();
	/**
	 * The paging flag from the last successful reply; error replies leave it unchanged.
	 */
	public int more;
	private int pagerNum = 10;

	public BrandRecommendModel(Context context) {
		super(context);
	}

	/** First page, replacing brands; isProgress shows the loading dialog. */
	public void brandRecoomend(HttpApiResponse httpApiResponse, boolean isProgress) {
		load(httpApiResponse, 1, true, isProgress);
	}

	/** Next page, appended. */
	public void brandRecoomendMore(HttpApiResponse httpApiResponse) {
		// The page number is counted from the brands already held: 10 held gives page 2 and 20
		// gives page 3, but 15 also gives page 2, because integer division drops the remainder.
		load(httpApiResponse, brands.size() / pagerNum + 1, false, false);
	}

	/**
	 * first is final because the anonymous subscribers read it later, when the reply arrives.
	 */
	private void load(HttpApiResponse httpApiResponse, int page, final boolean first, boolean isProgress) {
		mEcRecommendBrandListApi = new EcRecommendBrandListApi();
		mEcRecommendBrandListApi.request.page = page;
		mEcRecommendBrandListApi.request.per_page = pagerNum;
		mEcRecommendBrandListApi.httpApiResponse = httpApiResponse;
		Map<String, String> mapParams = new HashMap<String, String>();
		try {
			mapParams = Utils.transformJsonToMap(mEcRecommendBrandListApi.request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Observable<JSONObject> observable = retrofit.create(EcRecommendBrandListApi.EcRecommendBrandListService.class).getEcRecommendBrandList(mapParams);
		subscriberCenter.unSubscribe(EcRecommendBrandListApi.apiURI);
		// Both subscriber kinds forward to handle, so they differ only in subscriber class and the
		// reply is treated the same either way.
		CoreSubscriber<JSONObject> subscriber = isProgress ? new ProgressSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject obj) {
				handle(obj, first);
			}
		} : new NormalSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject obj) {
				handle(obj, first);
			}
		};
		CoreUtil.subscribe(observable, subscriber);
		subscriberCenter.saveSubscription(EcRecommendBrandListApi.apiURI, subscriber);
	}

	private void handle(JSONObject obj, boolean first) {
		try {
			// Reads the error code of the reply being delivered now, so this check only has
			// meaning while running inside onNext.
			if (getErrorCode() == 0) {
				if (obj != null) {
					mEcRecommendBrandListApi.response.fromJson(decryptData(obj));
					if (first) {
						brands.clear();
					}
					brands.addAll(mEcRecommendBrandListApi.response.brands);
					more = mEcRecommendBrandListApi.response.paged.more;
					mEcRecommendBrandListApi.httpApiResponse.OnHttpResponse(mEcRecommendBrandListApi);
				}
			} else {
				showToast(getErrorDesc());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
