/*
 * Sends a profile update, keeps the returned USER in user and writes it as JSON into SESSION, so
 * later reads such as currentGender see the new values. updateUserProfile builds the request and
 * ends any earlier subscriber saved under the API's URI. It then subscribes a ProgressSubscriber.
 * The callback is made only after SESSION has been updated.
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
import brarilia.protocol.EcUserProfileUpdateApi;
import brarilia.protocol.USER;

/**
 * Updates the current user's profile and copies the returned user into SESSION. A null nickname,
 * avatar or values is left out of the request.
 */
public class UserUpdateProfileModel extends BaseModel {
    private EcUserProfileUpdateApi mEcUserProfileUpdateApi;
    public USER user;

    public UserUpdateProfileModel(Context context) {
        super(context);
    }

    /** The signed-in user's gender as last stored in SESSION (0, unknown, when none is stored). */
    public static int currentGender() {
        // Reads the stored user info as a JSON object. optInt gives 0 when "gender" is missing or
        // not a number, and text that is not a JSON object raises JSONException, which is also
        // answered with 0.
        try {
            return new JSONObject(SESSION.getInstance().getUserInfo()).optInt("gender");
        } catch (JSONException e) {
            return 0;
        }
    }

    public void updateUserProfile(HttpApiResponse httpApiResponse, int gender, String nickname, String avatar, String values, final Dialog dialog) {
        mEcUserProfileUpdateApi = new EcUserProfileUpdateApi();
        mEcUserProfileUpdateApi.request.gender = gender;
        mEcUserProfileUpdateApi.request.nickname = nickname;
        mEcUserProfileUpdateApi.request.avatar = avatar;
        mEcUserProfileUpdateApi.request.values = values;
        mEcUserProfileUpdateApi.httpApiResponse = httpApiResponse;
        Map<String, String> _keyMap = new HashMap<>();
        try {
            // A JSONException leaves _keyMap empty, and the update is still sent with no fields.
            _keyMap = Utils.transformJsonToMap(mEcUserProfileUpdateApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable observable = retrofit.create(EcUserProfileUpdateApi.EcUserProfileUpdateService.class).getEcUserProfileUpdate(_keyMap);
        subscriberCenter.unSubscribe(EcUserProfileUpdateApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject value) {
                try {
                    // A non-zero code only shows a toast. SESSION and user change only on a
                    // non-null reply that parses.
                    if (getErrorCode() == 0) {
                        if (null != value) {
                            mEcUserProfileUpdateApi.response.fromJson(decryptData(value));
                            user = mEcUserProfileUpdateApi.response.user;
                            // SESSION is written before the callback, so the listener and
                            // currentGender read the updated user.
                            SESSION.getInstance().setUserInfo(user.toJson().toString());
                            mEcUserProfileUpdateApi.httpApiResponse.OnHttpResponse(mEcUserProfileUpdateApi);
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
        subscriberCenter.saveSubscription(EcUserProfileUpdateApi.apiURI, subscriber);
    }
}
