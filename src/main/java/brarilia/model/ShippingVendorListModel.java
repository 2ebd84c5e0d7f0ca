/*
 * Asks the shipping vendor API which vendors can deliver the given products from a shop to an
 * address, and keeps the answer in vendors. getShippingVendors fills the request with shop,
 * address id and products and sends it. It ends the previous subscriber under the API's URI and
 * saves the new one there. On a good reply the list is refilled in place and the caller is then
 * notified.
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

import brarilia.protocol.EcShippingVendorListApi;
import brarilia.protocol.SHIPPING_PRODUCT;
import brarilia.protocol.SHIPPING_VENDOR;

/**
 * The shipping vendors for an address and the goods to send, each with its fee.
 */
public class ShippingVendorListModel extends BaseModel {
    private EcShippingVendorListApi mEcShippingVendorListApi;
    /**
     * Kept as one list object for the model's life; each good reply clears and refills it.
     */
    public ArrayList<SHIPPING_VENDOR> vendors = new ArrayList<>();

    public ShippingVendorListModel(Context context) {
        super(context);
    }

    public void getShippingVendors(HttpApiResponse httpApiResponse, String shop, String addressId, ArrayList<SHIPPING_PRODUCT> products) {
        mEcShippingVendorListApi = new EcShippingVendorListApi();
        mEcShippingVendorListApi.request.shop = shop;
        // shop, addressId and products are passed through unchecked, null included.
        mEcShippingVendorListApi.request.address = addressId;
        mEcShippingVendorListApi.request.products = products;
        mEcShippingVendorListApi.httpApiResponse = httpApiResponse;
        Map<String, String> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mEcShippingVendorListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcShippingVendorListApi.EcShippingVendorListService.class).getEcShippingVendorList(params);

        subscriberCenter.unSubscribe(EcShippingVendorListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject entity) {
                try {
                    // A non-zero code shows a toast. A null reply or a JSONException leaves
                    // vendors as it was, since parsing happens before the clear, and no callback
                    // is made.
                    if (getErrorCode() == 0) {
                        if (entity != null) {
                            mEcShippingVendorListApi.response.fromJson(decryptData(entity));
                            vendors.clear();
                            vendors.addAll(mEcShippingVendorListApi.response.vendors);
                            mEcShippingVendorListApi.httpApiResponse.OnHttpResponse(mEcShippingVendorListApi);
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
        subscriberCenter.saveSubscription(EcShippingVendorListApi.apiURI, subscriber);
    }
}
