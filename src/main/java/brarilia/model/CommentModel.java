/*
 * Loads the reviews of one product at one grade, ten per page, into reviews, along with the paging
 * values more and total. Both public methods call load with a page number and a first flag. load
 * fills a new EcReviewProductListApi, drops this model's pending review request and subscribes. On
 * error code 0 the reply is parsed, reviews is cleared only for a first page, the page is appended
 * and the listener is called.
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

import brarilia.protocol.EcReviewProductListApi;
import brarilia.protocol.REVIEW;

/**
 * Reviews of one product for one grade (ENUM_REVIEW_GRADE), paged; total is the count of all pages.
 */
public class CommentModel extends BaseModel {

	private EcReviewProductListApi mEcReviewProductListApi;
	public ArrayList<REVIEW> reviews = new ArrayList<REVIEW>();
	public int more;
	public int total;
	private int pagerNum = 10;

	public CommentModel(Context context) {
		super(context);
	}

	/** First page: replaces reviews. */
	public void commentList(HttpApiResponse httpApiResponse, String product, int grade) {
		load(httpApiResponse, product, grade, 1, true);
	}

	/** Next page, from the count already loaded: appended to reviews. */
	public void commentListMore(HttpApiResponse httpApiResponse, String product, int grade) {
		// With 30 reviews held this asks for page 4; a count that is not a multiple of 10, such as
		// 25, asks for page 3 again.
		load(httpApiResponse, product, grade, reviews.size() / pagerNum + 1, false);
	}

	private void load(HttpApiResponse httpApiResponse, String product, int grade, int page, final boolean first) {
		mEcReviewProductListApi = new EcReviewProductListApi();
		mEcReviewProductListApi.request.product = product;
		mEcReviewProductListApi.request.grade = grade;
		mEcReviewProductListApi.request.page = page;
		mEcReviewProductListApi.request.per_page = pagerNum;
		mEcReviewProductListApi.httpApiResponse = httpApiResponse;
		Map<String, String> mapParams = new HashMap<String, String>();
		try {
			mapParams = Utils.transformJsonToMap(mEcReviewProductListApi.request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Observable<JSONObject> observable = retrofit.create(EcReviewProductListApi.EcReviewProductListService.class).getEcReviewProductList(mapParams);
		// Loads for another product or grade share this key, so starting one drops a pending load
		// of the other.
		subscriberCenter.unSubscribe(EcReviewProductListApi.apiURI);
		NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject obj) {
				try {
					if (getErrorCode() == 0) {
						if (obj != null) {
							mEcReviewProductListApi.response.fromJson(decryptData(obj));
							// A first page empties the list even after more pages were loaded, so
							// changing grade or product through commentList starts the list
							// afresh.
							if (first) {
								reviews.clear();
							}
							reviews.addAll(mEcReviewProductListApi.response.reviews);
							// Both values come from the last successful page only; error replies
							// leave them and reviews as they were.
							more = mEcReviewProductListApi.response.paged.more;
							total = mEcReviewProductListApi.response.paged.total;
							mEcReviewProductListApi.httpApiResponse.OnHttpResponse(mEcReviewProductListApi);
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
		subscriberCenter.saveSubscription(EcReviewProductListApi.apiURI, subscriber);
	}
}
