/*
 * Resets a password with a mobile number and a verification code. findPwdByPhone sends mobile,
 * code and password in one request, and on a successful reply it decrypts and parses the response
 * before calling the caller's HttpApiResponse. No model or session state changes here.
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

import brarilia.protocol.EcAuthMobileResetApi;

public class UserMobileResetFindPasswordModel extends BaseModel {
    private EcAuthMobileResetApi mEcAuthMobileResetApi;

    public UserMobileResetFindPasswordModel(Context context) {
        super(context);
    }

    public void findPwdByPhone(HttpApiResponse httpApiResponse, String mobile, String code, String password, final Dialog dialog){
        mEcAuthMobileResetApi=new EcAuthMobileResetApi();
        mEcAuthMobileResetApi.request.mobile=mobile;
        mEcAuthMobileResetApi.request.code=code;
        // All three values travel together, so one call both checks the code and submits the
        // password.
        mEcAuthMobileResetApi.request.password=password;
        mEcAuthMobileResetApi.httpApiResponse=httpApiResponse;
        Map<String, String> _keyMap = new HashMap<>();
        try {
            // A serialisation failure is only printed, and the request is then sent with an empty
            // parameter map.
            _keyMap = Utils.transformJsonToMap(
                    mEcAuthMobileResetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable observable = retrofit.create(EcAuthMobileResetApi.EcAuthMobileResetService.class).getEcAuthMobileReset(
                _keyMap);
        // Clears whatever subscription is stored under this endpoint key before the new one is
        // saved under it below.
        subscriberCenter.unSubscribe(EcAuthMobileResetApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject value) {
                try {
                    // On a non-zero error code the user sees a toast with the server's description
                    // and the callback is skipped.
                    if (getErrorCode() == 0) {
                        if (null != value) {
                            JSONObject json = decryptData(value);
                            // The response is filled before the callback, which receives the whole
                            // API object.
                            mEcAuthMobileResetApi.response.fromJson(json);
                            mEcAuthMobileResetApi.httpApiResponse.OnHttpResponse(mEcAuthMobileResetApi);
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
        subscriberCenter.saveSubscription(EcAuthMobileResetApi.apiURI, subscriber);
    }
}
