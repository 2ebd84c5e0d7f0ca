/*
 * Reads the signed-in user's cart and keeps it as shop groups in cart. info builds an EcCartGetApi
 * with its default request, drops any cart read this model still has pending, and subscribes. A
 * reply with error code 0 is parsed from its data object, the groups are copied into cart and the
 * listener is called; a nonzero code only shows the error text.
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

import brarilia.protocol.CART_GOODS_GROUP;
import brarilia.protocol.EcCartGetApi;

/**
 * Reads the signed-in user's cart, grouped by shop.
 */
public class CartInfoModel extends BaseModel {
    private EcCartGetApi mEcCartGetApi;
    /**
     * Changes only on a successful reply with a body; a JSONException from fromJson is thrown
     * before the clear, so the old cart stays.
     */
    public ArrayList<CART_GOODS_GROUP> cart = new ArrayList<>();

    public CartInfoModel(Context context) {
        super(context);
    }

    public void info(HttpApiResponse httpApiResponse) {
        // A new Api object is made per call; the handler reads this field when the reply arrives.
        mEcCartGetApi = new EcCartGetApi();
        mEcCartGetApi.httpApiResponse = httpApiResponse;

        Map<String, String> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mEcCartGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcCartGetApi.EcCartGetService.class).getEcCartGet(params);

        subscriberCenter.unSubscribe(EcCartGetApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject entity) {
                try {
                    if (getErrorCode() == 0) {
                        if (entity != null) {
                            JSONObject data = decryptData(entity);
                            mEcCartGetApi.response.fromJson(data);
                            // Replaced, not merged: the cart is what this reply holds.
                            cart.clear();
                            cart.addAll(mEcCartGetApi.response.goods_groups);
                            mEcCartGetApi.httpApiResponse.OnHttpResponse(mEcCartGetApi);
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
        subscriberCenter.saveSubscription(EcCartGetApi.apiURI, subscriber);
    }
}
