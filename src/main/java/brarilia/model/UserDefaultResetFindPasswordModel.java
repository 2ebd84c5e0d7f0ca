/*
 * Requests a password reset by email. findPwdByEmail puts the address into the request, sends it
 * with a ProgressSubscriber, and on a successful reply decrypts and parses the response before
 * handing the API object to the caller's HttpApiResponse. Nothing is stored in the model or the
 * session.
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

import brarilia.protocol.EcAuthDefaultResetApi;

public class UserDefaultResetFindPasswordModel extends BaseModel {
    private EcAuthDefaultResetApi mEcAuthDefaultResetApi;

    public UserDefaultResetFindPasswordModel(Context context) {
        super(context);
    }

    public void findPwdByEmail(HttpApiResponse httpApiResponse, String email, final Dialog dialog){
        mEcAuthDefaultResetApi=new EcAuthDefaultResetApi();
        mEcAuthDefaultResetApi.request.email=email;
        mEcAuthDefaultResetApi.httpApiResponse=httpApiResponse;
        Map<String, String> _keyMap = new HashMap<>();
        try {
            // If serialisation throws, the exception is printed and the request goes out with the
            // empty map created above.
            _keyMap = Utils.transformJsonToMap(
                    mEcAuthDefaultResetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable observable = retrofit.create(EcAuthDefaultResetApi.EcAuthDefaultResetService.class).getEcAuthDefaultReset(
                _keyMap);
        // Clears any subscription kept under this endpoint key; the new one is saved under it at
        // the end of the method.
        subscriberCenter.unSubscribe(EcAuthDefaultResetApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject value) {
                try {
                    // A non-zero error code only shows the error text as a toast, and a null reply
                    // does nothing; in both cases the callback is never invoked.
                    if (getErrorCode() == 0) {
                        if (null != value) {
                            JSONObject json = decryptData(value);
                            // Parsing happens before the callback, so the listener sees a filled
                            // response object.
                            mEcAuthDefaultResetApi.response.fromJson(json);
                            mEcAuthDefaultResetApi.httpApiResponse.OnHttpResponse(mEcAuthDefaultResetApi);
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
        subscriberCenter.saveSubscription(EcAuthDefaultResetApi.apiURI, subscriber);
    }
}
