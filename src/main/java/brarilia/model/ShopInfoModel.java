/*
 * Fetches the details of one shop by id and keeps the last successful result in the public shop
 * field. The request is built from a fresh api object, flattened to a parameter map, sent through
 * a Retrofit service, and tracked in subscriberCenter under the endpoint URI. On a zero error code
 * the decrypted reply is parsed, stored, and passed to the caller's listener; otherwise the
 * server's message is shown as a toast.
 */
package brarilia.model;

import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcShopGetApi;
import brarilia.protocol.SHOP;

public class ShopInfoModel extends BaseModel {

    /**
     * Null until a reply has been parsed; a failed or null reply leaves the previous value in
     * place.
     */
    public SHOP shop =  null ;

    private EcShopGetApi mEcShopGetApi;

    public ShopInfoModel(Context context) {
        super(context);
    }

    /**
     * shopId goes into the request unchanged; a JSONException while flattening it leaves an empty
     * parameter map.
     */
    public void getShopInfo(HttpApiResponse response, String shopId){
        final NormalSubscriber subscriber;
        mEcShopGetApi = new EcShopGetApi();
        mEcShopGetApi.request.shop = shopId;
        mEcShopGetApi.httpApiResponse = response;
        Map maps = new HashMap();
        try {
            maps = Utils.transformJsonToMap(mEcShopGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EcShopGetApi.EcShopGetService service =
                retrofit.create(EcShopGetApi.EcShopGetService.class);
        Observable observable = service.getEcShopGet(maps);
        subscriberCenter.unSubscribe(mEcShopGetApi.apiURI);
        subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {

                        if (jsonObject != null){
                            JSONObject json = decryptData(jsonObject);
                            mEcShopGetApi.response.fromJson( json);
                            // Stored before the listener fires, so the listener can read shop from
                            // the model.
                            shop = mEcShopGetApi.response.shop;
                            mEcShopGetApi.httpApiResponse.OnHttpResponse(mEcShopGetApi);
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
        subscriberCenter.saveSubscription(mEcShopGetApi.apiURI, subscriber);
    }



}
