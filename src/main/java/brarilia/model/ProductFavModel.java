/*
 * Marks a product as liked or unliked on the server and records the resulting state in
 * isFavorited. fav and unfav each use their own API object and subscription key and build the
 * request from productId. Each sends the request through the retrofit service and, on success,
 * reads is_liked from the response before calling the caller's HttpApiResponse.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcProductLikeApi;
import brarilia.protocol.EcProductUnlikeApi;

public class ProductFavModel extends BaseModel {
    private EcProductLikeApi mEcProductLikeApi;
    private EcProductUnlikeApi mEcProductUnlikeApi;
    /**
     * Holds the server's is_liked value from the last successful fav or unfav response. It is
     * never set locally, so it reflects what the server returned rather than which call was made.
     */
    public boolean isFavorited;

    public ProductFavModel(Context context) {
        super(context);
    }

    public void fav(HttpApiResponse httpApiResponse, String productId,
                     Dialog loadingDialog) {//TODO: loadingDialog
        this.mEcProductLikeApi = new EcProductLikeApi();
        this.mEcProductLikeApi.request.product = productId;
        this.mEcProductLikeApi.httpApiResponse = httpApiResponse;
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            // On a JSONException the error is only printed and an empty parameter map is sent
            // without the product id.
            map = Utils.transformJsonToMap(this.mEcProductLikeApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable o = this.retrofit.create(EcProductLikeApi.EcProductLikeService.class).getEcProductLike(map);
        // unSubscribe runs on the like URI key before the new subscriber is saved under it, so
        // only the latest fav call's subscriber is kept there.
        this.subscriberCenter.unSubscribe(EcProductLikeApi.apiURI);
        ProgressSubscriber subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    // A nonzero error code only shows getErrorDesc as a toast, and isFavorited
                    // keeps its value with no callback. A null payload with code 0 also leaves
                    // everything unchanged.
                    if (ProductFavModel.this.getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcProductLikeApi.response.fromJson(data);
                            isFavorited = mEcProductLikeApi.response.is_liked;
                            mEcProductLikeApi.httpApiResponse.OnHttpResponse(mEcProductLikeApi);
                        }
                    } else {
                        showToast(ProductFavModel.this.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(o, subscriber);
        this.subscriberCenter.saveSubscription(EcProductLikeApi.apiURI, subscriber);
    }

    public void unfav(HttpApiResponse httpApiResponse, String productId,
                                      Dialog loadingDialog) {//TODO: loadingDialog
        this.mEcProductUnlikeApi = new EcProductUnlikeApi();
        this.mEcProductUnlikeApi.request.product = productId;
        this.mEcProductUnlikeApi.httpApiResponse = httpApiResponse;
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            map = Utils.transformJsonToMap(this.mEcProductUnlikeApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable o = this.retrofit.create(EcProductUnlikeApi.EcProductUnlikeService.class).getEcProductUnlike(map);
        // unSubscribe runs on the unlike key before the new subscriber is saved, so only the
        // latest unfav call's subscriber is kept under it.
        this.subscriberCenter.unSubscribe(EcProductUnlikeApi.apiURI);
        ProgressSubscriber subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (ProductFavModel.this.getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcProductUnlikeApi.response.fromJson(data);
                            // This is also read from the unlike response, so if that response
                            // still reports is_liked as true, isFavorited stays true.
                            isFavorited = mEcProductUnlikeApi.response.is_liked;
                            mEcProductUnlikeApi.httpApiResponse.OnHttpResponse(mEcProductUnlikeApi);
                        }
                    } else {
                        showToast(ProductFavModel.this.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(o, subscriber);
        this.subscriberCenter.saveSubscription(EcProductUnlikeApi.apiURI, subscriber);
    }
}
