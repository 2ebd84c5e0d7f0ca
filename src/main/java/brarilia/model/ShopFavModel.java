/*
 * Keeps a shop in, or removes it from, the user's watched shops on the server, using one request
 * per call. Each method builds a fresh request object holding the shop id and the caller's
 * listener, and flattens its JSON into a parameter map. It sends the map through a Retrofit
 * service and takes the reply in a subscriber keyed by the endpoint URI. On success the reply is
 * decrypted, parsed into the same api object, and handed back through the listener.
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

import brarilia.protocol.EcShopUnwatchApi;
import brarilia.protocol.EcShopWatchApi;
import brarilia.protocol.SHOP;

public class ShopFavModel extends BaseModel {

    public ArrayList<SHOP> shops = new ArrayList<SHOP>();

    /**
     * Replaced on every addShopFav call; the subscriber reads this field when the reply arrives,
     * not a captured local, so it parses into whichever api object the latest call stored.
     */
    private EcShopWatchApi mEcShopWatchApi;

    private EcShopUnwatchApi mEcShopUnwatchApi;

    public ShopFavModel(Context context) {
        super(context);
    }

    /**
     * Sends a watch request for the given shop id and, on a zero error code, passes the parsed api
     * object to response.OnHttpResponse.
     */
    public void addShopFav(HttpApiResponse response, String shop, Dialog dialog){
        final ProgressSubscriber subscriber;
        mEcShopWatchApi = new EcShopWatchApi();
        mEcShopWatchApi.request.shop = shop;
        mEcShopWatchApi.httpApiResponse = response;
        Map maps = new HashMap();
        try {
            // If toJson throws, the exception is only printed and maps stays the empty HashMap, so
            // the request goes out with no parameters.
            maps = Utils.transformJsonToMap(mEcShopWatchApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EcShopWatchApi.EcShopWatchService service =
                retrofit.create(EcShopWatchApi.EcShopWatchService.class);
        Observable observable = service.getEcShopWatch(maps);
        // Clears any subscription stored under this endpoint's URI before the new one is saved
        // under the same key at the end of the method.
        subscriberCenter.unSubscribe(mEcShopWatchApi.apiURI);
        subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    // A nonzero error code shows the server's description as a toast, and the
                    // listener is not called.
                    if (getErrorCode() == 0) {

                        // A null body is ignored silently: no parse, no toast, no callback.
                        if (jsonObject != null){
                            JSONObject json = decryptData(jsonObject);
                            mEcShopWatchApi.response.fromJson( json);
                            mEcShopWatchApi.httpApiResponse.OnHttpResponse(mEcShopWatchApi);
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
        // Saved after subscribing, so the next call to the same endpoint can find and drop it by
        // URI.
        subscriberCenter.saveSubscription(mEcShopWatchApi.apiURI, subscriber);
    }


    /**
     * Same flow as addShopFav, but against the unwatch endpoint and its own api field.
     */
    public void unShopFav(HttpApiResponse response, String shop, Dialog dialog){
        final ProgressSubscriber subscriber;
        mEcShopUnwatchApi = new EcShopUnwatchApi();
        mEcShopUnwatchApi.request.shop = shop;
        mEcShopUnwatchApi.httpApiResponse = response;
        Map maps = new HashMap();
        try {
            maps = Utils.transformJsonToMap(mEcShopUnwatchApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EcShopUnwatchApi.EcShopUnwatchService service =
                retrofit.create(EcShopUnwatchApi.EcShopUnwatchService.class);
        Observable observable = service.getEcShopUnwatch(maps);
        subscriberCenter.unSubscribe(mEcShopUnwatchApi.apiURI);
        subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {

                        if (jsonObject != null){
                            JSONObject json = decryptData(jsonObject);
                            mEcShopUnwatchApi.response.fromJson( json);
                            mEcShopUnwatchApi.httpApiResponse.OnHttpResponse(mEcShopUnwatchApi);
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
        subscriberCenter.saveSubscription(mEcShopUnwatchApi.apiURI, subscriber);
    }
}
