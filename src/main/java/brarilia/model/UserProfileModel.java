/*
 * Fetches the user profile and passes it on to shared state. getUserProfile sends the request, and
 * on a successful reply it decrypts the reply, stores the JSON in AppDataCenter, keeps the parsed
 * USER in the public user field and mirrors it into SESSION. Only after all of that does it call
 * the caller's HttpApiResponse.
 */
package brarilia.model;

import android.content.Context;

import appcore.model.AppDataCenter;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.SESSION;
import brarilia.protocol.EcUserProfileGetApi;
import brarilia.protocol.USER;

public class UserProfileModel extends BaseModel {
    private EcUserProfileGetApi mEcUserProfileGetApi;
    /**
     * Public copy of the last fetched user; null until the first successful reply.
     */
    public USER user;

    public UserProfileModel(Context context) {
        super(context);
    }
    public void getUserProfile(HttpApiResponse httpApiResponse){
        mEcUserProfileGetApi=new EcUserProfileGetApi();
        mEcUserProfileGetApi.httpApiResponse=httpApiResponse;
        Map<String, String> _keyMap = new HashMap<>();
        try {
            // A serialisation failure is only printed, and the request is then sent with the empty
            // parameter map.
            _keyMap = Utils.transformJsonToMap(
                    mEcUserProfileGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable observable = retrofit.create(EcUserProfileGetApi.EcUserProfileGetService.class).getEcUserProfileGet(
                _keyMap);
        // Clears any subscription kept under this endpoint key before the new one is saved under
        // it below.
        subscriberCenter.unSubscribe(EcUserProfileGetApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject value) {
                try {
                    // A non-zero error code shows a toast, and none of the stores below happen.
                    if (getErrorCode() == 0) {
                        if (null != value) {
                            JSONObject json = decryptData(value);
                            mEcUserProfileGetApi.response.fromJson(json);
                            // AppDataCenter keeps the decrypted JSON, not the raw reply.
                            if (json != null) AppDataCenter.getInstance().setProfileData(json.toString());
                            // Replaced on every successful response; null when the reply has no data.
                            user=mEcUserProfileGetApi.response.user;
                            // Session user info is overwritten only when the reply had a user, so
                            // a reply without one keeps the previous session value while the user
                            // field becomes null.
                            if (user != null) SESSION.getInstance().setUserInfo(user.toJson().toString());
                            // joined_at is saved only when present; otherwise the session keeps
                            // its earlier join time.
                            if (mEcUserProfileGetApi.response.user!=null&&mEcUserProfileGetApi.response.user.joined_at!=null){
                                SESSION.getInstance().setJoinAt(mEcUserProfileGetApi.response.user.joined_at);
                            }
                            // The callback runs after all the stores above, so listeners can read
                            // user, AppDataCenter and SESSION.
                            mEcUserProfileGetApi.httpApiResponse.OnHttpResponse(mEcUserProfileGetApi);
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
        subscriberCenter.saveSubscription(EcUserProfileGetApi.apiURI, subscriber);
    }
}
