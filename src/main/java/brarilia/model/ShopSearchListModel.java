/*
 * Searches shops by brand, category and keyword with a sort key and value, ten results per page.
 * getSearchShops starts over at page 1 and replaces the public shops list; getSearchShopsMore
 * works out the next page from the list size and appends. Both build a fresh api object, flatten
 * its request JSON to a map, send it through a Retrofit service, and keep the subscription in
 * subscriberCenter under the endpoint URI. The listener is called only after shops has been
 * updated from a successful reply.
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

import brarilia.protocol.EcShopListApi;
import brarilia.protocol.SHOP;

public class ShopSearchListModel extends BaseModel {

    public ArrayList<SHOP> shops = new ArrayList<SHOP>();

    private EcShopListApi mEcShopListApi;

    /**
     * Page size sent as per_page and used as the divisor for the next page number.
     */
    private int pagerNum = 10;

    public ShopSearchListModel(Context context) {
        super(context);
    }

    /**
     * sort_k and sort_v are passed through to the request as given; the string filters are
     * optional.
     */
    public void getSearchShops(HttpApiResponse response, int sort_k, int sort_v, String brand, String category, String keyword){
        final NormalSubscriber subscriber;
        mEcShopListApi = new EcShopListApi();
        // A null filter leaves the request's own default for that field rather than setting it to
        // null.
        if (brand!=null)
            mEcShopListApi.request.brand = brand;
        if (category!=null)
            mEcShopListApi.request.category = category;
        if (keyword!=null)
            mEcShopListApi.request.keyword = keyword;
        mEcShopListApi.request.sort_key = sort_k;
        mEcShopListApi.request.sort_value = sort_v;
        // Always page 1 here, since the list is rebuilt from scratch below.
        mEcShopListApi.request.page = 1;
        mEcShopListApi.request.per_page = pagerNum;
        mEcShopListApi.httpApiResponse = response;
        Map maps = new HashMap();
        try {
            maps = Utils.transformJsonToMap(mEcShopListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EcShopListApi.EcShopListService service =
                retrofit.create(EcShopListApi.EcShopListService.class);
        Observable observable = service.getEcShopList(maps);
        subscriberCenter.unSubscribe(mEcShopListApi.apiURI);
        subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {

                        if (jsonObject != null){
                            JSONObject json = decryptData(jsonObject);
                            mEcShopListApi.response.fromJson( json);
                            // Cleared first so a new search replaces the previous results instead
                            // of adding to them.
                            shops.clear();
                            shops.addAll(mEcShopListApi.response.shops);
                            mEcShopListApi.httpApiResponse.OnHttpResponse(mEcShopListApi);
                        }
                    }else {
                        // On a nonzero error code shops keeps its old contents and the listener is
                        // not called.
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };


        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(mEcShopListApi.apiURI, subscriber);
    }

    /**
     * Fetches the next page of a search; the caller should pass the same sort and filters as the
     * first call, because the page number comes only from how many shops are already held.
     */
    public void getSearchShopsMore(HttpApiResponse response, int sort_k, int sort_v, String brand, String category, String keyword){
        final NormalSubscriber subscriber;
        mEcShopListApi = new EcShopListApi();
        mEcShopListApi.request.sort_key = sort_k;
        mEcShopListApi.request.sort_value = sort_v;
        // With 30 shops held, 30/10 + 1 gives page 4; with none, page 1.
        mEcShopListApi.request.page = (shops.size()/pagerNum)+1;
        mEcShopListApi.request.per_page = pagerNum;
        mEcShopListApi.request.keyword = keyword;
        if (category!=null)
            mEcShopListApi.request.category = category;
        if (brand!=null)
            mEcShopListApi.request.brand = brand;
        if (keyword!=null)
            mEcShopListApi.request.keyword = keyword;
        mEcShopListApi.httpApiResponse = response;
        Map maps = new HashMap();
        try {
            maps = Utils.transformJsonToMap(mEcShopListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EcShopListApi.EcShopListService service =
                retrofit.create(EcShopListApi.EcShopListService.class);
        Observable observable = service.getEcShopList(maps);
        subscriberCenter.unSubscribe(mEcShopListApi.apiURI);
        subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {

                        if (jsonObject != null){
                            JSONObject json = decryptData(jsonObject);
                            mEcShopListApi.response.fromJson( json);
                            // Appended to the current results; nothing here tracks whether further
                            // pages exist.
                            shops.addAll(mEcShopListApi.response.shops);
                            mEcShopListApi.httpApiResponse.OnHttpResponse(mEcShopListApi);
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
        subscriberCenter.saveSubscription(mEcShopListApi.apiURI, subscriber);
    }

}
