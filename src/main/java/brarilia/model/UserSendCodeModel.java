/*
 * Asks the server to send a verification code to a mobile number. getCode puts the number into the
 * request and sends it with a ProgressSubscriber. On a successful reply it decrypts and parses the
 * response before calling the caller's HttpApiResponse; no other state changes.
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

import brarilia.protocol.EcAuthMobileSendApi;

public class UserSendCodeModel extends BaseModel {
    private EcAuthMobileSendApi mEcAuthMobileSendApi;

    public UserSendCodeModel(Context context) {
        super(context);
    }

    public void getCode(HttpApiResponse httpApiResponse, String mobile, final Dialog dialog){
        mEcAuthMobileSendApi=new EcAuthMobileSendApi();
        mEcAuthMobileSendApi.request.mobile=mobile;
        mEcAuthMobileSendApi.httpApiResponse=httpApiResponse;
        Map<String, String> _keyMap = new HashMap<>();
        try {
            // If serialisation throws, the exception is only printed and the request is sent with
            // the empty map created above.
            _keyMap = Utils.transformJsonToMap(
                    mEcAuthMobileSendApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable observable = retrofit.create(EcAuthMobileSendApi.EcAuthMobileSendService.class).getEcAuthMobileSend(
                _keyMap);
        // Clears whatever subscription is stored under this endpoint key; the new one is saved
        // under the same key at the end.
        subscriberCenter.unSubscribe(EcAuthMobileSendApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject value) {
                try {
                    // A non-zero error code shows the server's description as a toast and the
                    // callback is not invoked; a null value also skips the callback.
                    if (getErrorCode() == 0) {
                        if (null != value) {
                            JSONObject json = decryptData(value);
                            // The response is parsed before the callback, so the listener gets a
                            // filled API object.
                            mEcAuthMobileSendApi.response.fromJson(json);
                            mEcAuthMobileSendApi.httpApiResponse.OnHttpResponse(mEcAuthMobileSendApi);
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
        subscriberCenter.saveSubscription(EcAuthMobileSendApi.apiURI, subscriber);
    }
}
