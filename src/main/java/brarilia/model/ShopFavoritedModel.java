/*
 * Loads the user's watched shops page by page into the public shops list and records whether the
 * server reports more pages. getShopFav restarts at page 1 and replaces the list; getShopFavMore
 * works out the next page number from the current list size and appends. Both methods update shops
 * and more before calling the listener, so the listener can read the model directly. Requests are
 * keyed by endpoint URI in subscriberCenter, so a new load clears the stored subscription of the
 * previous one.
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

import brarilia.protocol.EcShopWatchingListApi;
import brarilia.protocol.SHOP;

public class ShopFavoritedModel extends BaseModel {

    public ArrayList<SHOP> shops = new ArrayList<SHOP>();
    /**
     * Copied from paged.more of the most recent successful page; stays 0 until the first reply.
     */
    public int more;

    private EcShopWatchingListApi mEcShopWatchingListApi;

    /**
     * Page size used both as per_page in the request and as the divisor when getShopFavMore
     * computes the next page.
     */
    private int pagerNum = 10;

    public ShopFavoritedModel(Context context) {
        super(context);
    }

    /**
     * First page load: asks for page 1 with pagerNum items per page.
     */
    public void getShopFav(HttpApiResponse response){
        final NormalSubscriber subscriber;
        mEcShopWatchingListApi = new EcShopWatchingListApi();
        mEcShopWatchingListApi.request.page = 1;
        mEcShopWatchingListApi.request.per_page = pagerNum;
        mEcShopWatchingListApi.httpApiResponse = response;
        Map maps = new HashMap();
        try {
            // On a JSONException the empty map stays, and the request is sent with no page
            // parameters.
            maps = Utils.transformJsonToMap(mEcShopWatchingListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EcShopWatchingListApi.EcShopWatchingListService service =
                retrofit.create(EcShopWatchingListApi.EcShopWatchingListService.class);
        Observable observable = service.getEcShopWatchingList(maps);
        subscriberCenter.unSubscribe(mEcShopWatchingListApi.apiURI);
        subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    // A nonzero error code shows a toast and leaves shops and more untouched.
                    if (getErrorCode() == 0) {

                        if (jsonObject != null){
                            JSONObject json = decryptData(jsonObject);
                            mEcShopWatchingListApi.response.fromJson( json);
                            // Cleared before adding so a reload replaces the earlier pages instead
                            // of stacking on them.
                            shops.clear();
                            shops.addAll(mEcShopWatchingListApi.response.shops);
                            more = mEcShopWatchingListApi.response.paged.more;
                            // Runs only after shops and more are updated, so the listener sees the
                            // new page.
                            mEcShopWatchingListApi.httpApiResponse.OnHttpResponse(mEcShopWatchingListApi);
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
        subscriberCenter.saveSubscription(mEcShopWatchingListApi.apiURI, subscriber);
    }

    /**
     * Loads the next page and appends it; it relies on shops holding only whole earlier pages from
     * this endpoint.
     */
    public void getShopFavMore(HttpApiResponse response){
        final NormalSubscriber subscriber;
        mEcShopWatchingListApi = new EcShopWatchingListApi();
        // Integer division: with 20 shops loaded, 20/10 + 1 = 3; with an empty list it asks for
        // page 1.
        mEcShopWatchingListApi.request.page = (shops.size()/pagerNum)+1;
        mEcShopWatchingListApi.request.per_page = pagerNum;
        mEcShopWatchingListApi.httpApiResponse = response;
        Map maps = new HashMap();
        try {
            maps = Utils.transformJsonToMap(mEcShopWatchingListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EcShopWatchingListApi.EcShopWatchingListService service =
                retrofit.create(EcShopWatchingListApi.EcShopWatchingListService.class);
        Observable observable = service.getEcShopWatchingList(maps);
        subscriberCenter.unSubscribe(mEcShopWatchingListApi.apiURI);
        subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {

                        if (jsonObject != null){
                            JSONObject json = decryptData(jsonObject);
                            mEcShopWatchingListApi.response.fromJson( json);
                            // Appends without clearing, so repeated calls build up one list across
                            // pages.
                            shops.addAll(mEcShopWatchingListApi.response.shops);
                            more = mEcShopWatchingListApi.response.paged.more;
                            mEcShopWatchingListApi.httpApiResponse.OnHttpResponse(mEcShopWatchingListApi);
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
        subscriberCenter.saveSubscription(mEcShopWatchingListApi.apiURI, subscriber);
    }

}
