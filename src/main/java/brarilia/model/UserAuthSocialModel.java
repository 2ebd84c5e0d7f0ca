/*
 * Signs a user in with a social-platform token. authLogin sends vendor, access_token and open_id,
 * and on success it decrypts the reply, updates SESSION and then calls the caller's
 * HttpApiResponse. Login flags and user info are written only for a completed account, while the
 * returned token is stored either way.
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

import brarilia.SESSION;
import brarilia.protocol.EcAuthSocialApi;

public class UserAuthSocialModel extends BaseModel {
    private EcAuthSocialApi mEcAuthSocialApi;

    public UserAuthSocialModel(Context context) {
        super(context);
    }

    public void authLogin(HttpApiResponse httpApiResponse, int vendor, String access_token, String open_id, final Dialog dialog){
        mEcAuthSocialApi=new EcAuthSocialApi();
        mEcAuthSocialApi.request.vendor=vendor;
        mEcAuthSocialApi.request.access_token=access_token;
        mEcAuthSocialApi.request.open_id=open_id;
        mEcAuthSocialApi.httpApiResponse=httpApiResponse;
        Map<String, String> _keyMap = new HashMap<>();
        try {
            // A serialisation failure is only printed, and the request is then sent with the empty
            // parameter map.
            _keyMap = Utils.transformJsonToMap(
                    mEcAuthSocialApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable observable = retrofit.create(EcAuthSocialApi.EcAuthSocialService.class).getEcAuthSocial(
                _keyMap);
        // Clears any subscription kept under this endpoint key before the new one is saved under
        // it below.
        subscriberCenter.unSubscribe(EcAuthSocialApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject value) {
                try {
                    // A non-zero error code only shows a toast; the callback runs only after a
                    // successful, non-null reply.
                    if (getErrorCode() == 0) {
                        if (null != value) {
                            JSONObject json = decryptData(value);
                            mEcAuthSocialApi.response.fromJson(json);
                            // For an incomplete account, isLogin, user info and isAuthLogin are
                            // left untouched; the callback can read is_completed on the response
                            // to tell the two cases apart.
                            if(mEcAuthSocialApi.response.user.is_completed==true){
                                SESSION.getInstance().setIsLogin(true);
                                SESSION.getInstance().setUserInfo(mEcAuthSocialApi.response.user.toJson().toString());
                                SESSION.getInstance().setIsAuthLogin(true);
                            }
                            // The token is saved for both completed and incomplete accounts,
                            // before the callback runs.
                            SESSION.getInstance().setToken(mEcAuthSocialApi.response.token);
                            mEcAuthSocialApi.httpApiResponse.OnHttpResponse(mEcAuthSocialApi);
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
        subscriberCenter.saveSubscription(EcAuthSocialApi.apiURI, subscriber);
    }
}
