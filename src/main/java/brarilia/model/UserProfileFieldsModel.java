/*
 * Loads the list of user fields from the server into signup_field. getFields sends the request as
 * EcUserProfileFieldsApi builds it, setting no fields on it. On a successful reply it decrypts and
 * parses the response, refreshes signup_field and then calls the caller's HttpApiResponse.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcUserProfileFieldsApi;
import brarilia.protocol.USER_FIELD;

public class UserProfileFieldsModel extends BaseModel {
    private EcUserProfileFieldsApi mEcUserProfileFieldsApi;
    /**
     * Keeps the same list object across calls: each successful reply clears and refills it, so any
     * holder of this reference sees the new contents.
     */
    public ArrayList<USER_FIELD> signup_field=new ArrayList<>();

    public UserProfileFieldsModel(Context context) {
        super(context);
    }

    public void getFields(HttpApiResponse httpApiResponse, final Dialog dialog){
        mEcUserProfileFieldsApi=new EcUserProfileFieldsApi();
        mEcUserProfileFieldsApi.httpApiResponse=httpApiResponse;
        Map<String, String> _keyMap = new HashMap<>();
        try {
            // If serialisation throws, the exception is printed and the request is sent with the
            // empty map above.
            _keyMap = Utils.transformJsonToMap(
                    mEcUserProfileFieldsApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable observable = retrofit.create(EcUserProfileFieldsApi.EcUserProfileFieldsService.class).getEcUserProfileFields(
                _keyMap);
        // Clears any subscription stored under this endpoint key; the new subscriber is saved
        // under it at the end.
        subscriberCenter.unSubscribe(EcUserProfileFieldsApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject value) {
                try {
                    // A non-zero error code shows a toast and leaves signup_field unchanged; the
                    // callback is not invoked.
                    if (getErrorCode() == 0) {
                        if (null != value) {
                            JSONObject json = decryptData(value);
                            mEcUserProfileFieldsApi.response.fromJson(json);
                            // Clearing first means duplicates never build up across repeated
                            // calls, and an empty server list leaves this list empty.
                            signup_field.clear();
                            signup_field.addAll(mEcUserProfileFieldsApi.response.signup_field);
                            mEcUserProfileFieldsApi.httpApiResponse.OnHttpResponse(mEcUserProfileFieldsApi);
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
        subscriberCenter.saveSubscription(EcUserProfileFieldsApi.apiURI, subscriber);
    }
}
